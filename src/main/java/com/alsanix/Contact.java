/*
 * Holds one contact's display, voice, ringtone, picture and theme settings and moves it to and
 * from a JSON file in app-private storage through Gson. load reads the whole file, joins its lines
 * and hands the text to fromJson, which yields null when the file does not exist. save serialises
 * with toJson and overwrites the file. A failed read is rethrown as an unchecked exception, while
 * a failed write is only printed.
 */
package com.alsanix;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import com.google.gson.annotations.SerializedName;

/**
 * Persisted as JSON. Keys come from the SerializedName annotations, so renaming a field keeps the
 * stored key.
 */
public class Contact {
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("extraText")
	public String extraText;
	
	@SerializedName("phoneNumber")
	public String phoneNumber;
	
	@SerializedName("voiceName")
	public String voiceName;
	
	/**
	 * Defaults to 1.0 in both constructors; Gson builds objects through the no-argument
	 * constructor, so stored JSON without this key also reads back as 1.0.
	 */
	@SerializedName("speechRate")
	public float speechRate = 1.0f;
	
	@SerializedName("voiceUrl")
	public String voiceUrl;
	
	@SerializedName("ringtoneUrl")
	public String ringtoneUrl;
	
	@SerializedName("pictureUrl")
	public String pictureUrl;
	
	@SerializedName("theme")
	public String theme;
	
	/**
	 * Sets every text field except voiceName to an empty string, so those keys are written out;
	 * voiceName stays null, and Gson leaves null fields out of its output.
	 */
	public Contact(String id, String pictureUrl) {
		this.id = id;
		this.name = "";
		this.extraText = "";
		this.phoneNumber = "";
		this.voiceUrl = "";
		this.ringtoneUrl = "";
		this.pictureUrl = pictureUrl;
		this.theme = "";
	}

	public static Contact fromJson(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, Contact.class);
	}
	
	/**
	 * If the file is absent, null is passed to fromJson. If reading fails, the read error is thrown.
	 */
	public static Contact load(Context c, String fileName) {
		String jsonString = null;
		if(c.getFileStreamPath(fileName).exists()) {
			// the file exists, so try to load the contact
			try (FileInputStream fis = c.openFileInput(fileName)) {
			    InputStreamReader isr = new InputStreamReader(fis);
			    BufferedReader bufferedReader = new BufferedReader(isr);
			    StringBuilder sb = new StringBuilder();
			    String line;
			    while ((line = bufferedReader.readLine()) != null) {
			        sb.append(line);
			    }
			    jsonString = sb.toString();
			} catch (Exception e) {
			    throw new RuntimeException(e);
			}
		}
		
		return Contact.fromJson(jsonString);
	}
	
	public static void save(Context c, Contact contact, String fileName) {
		String settingsString = Contact.toJson(contact);
		try (FileOutputStream outputStream = c.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			// write
	        outputStream.write(settingsString.getBytes());
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	public static String toJson(Contact contact) {
		Gson gson = new Gson();
		return gson.toJson(contact);
	}

	public Contact() { }
}
