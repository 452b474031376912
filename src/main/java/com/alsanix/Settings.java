/*
 * Keeps the app's timer, exact time, schedule and contact index and stores them as JSON in the
 * fixed private file named settings. load returns null through Gson when that file does not exist
 * yet, so callers must handle a first run. save overwrites the whole file and only prints write
 * errors.
 */
package com.alsanix;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import com.google.gson.annotations.SerializedName;

public class Settings{
	@SerializedName("timerSeconds")
	private int timerSeconds;
	
	@SerializedName("exactTimeMillis")
	private long exactTimeMillis;
	
	@SerializedName("schedule")
	private String schedule;
	
	@SerializedName("contactIndex")
	private String contactIndex;
	
	public Settings() { }
	
	public final long getExactTimeMillis() {
		return this.exactTimeMillis;
	}
	
	public final String getSchedule() {
		return this.schedule;
	}
	
	/**
	 * The index is held as a string, so resetting stores the text "0" rather than a number.
	 */
	public final void resetContactIndex() {
		this.contactIndex = "0";
	}
	
	public final void resetSchedule() {
		this.schedule = "s0";
	}

	/**
	 * Always reads the fixed file "settings". If it is absent, fromJson receives null. If reading
	 * fails, the read error is thrown.
	 */
	public static Settings load(Context c) {
		String jsonString = null;
		if(c.getFileStreamPath("settings").exists()) {
			// this isn't first run, so try to load settings
			try (FileInputStream fis = c.openFileInput("settings")) {
			    InputStreamReader isr = new InputStreamReader(fis);
			    BufferedReader bufferedReader = new BufferedReader(isr);
			    StringBuilder sb = new StringBuilder();
			    String line;
			    // readLine strips line breaks, so lines are concatenated directly; the single-line
			    // JSON that save writes reads back unchanged.
			    while ((line = bufferedReader.readLine()) != null) {
			        sb.append(line);
			    }
			    jsonString = sb.toString();
			} catch (Exception e) {
			    throw new RuntimeException(e);
			}
		}
		
		Gson gson = new Gson();
		return gson.fromJson(jsonString, Settings.class);
	}
	
	public static void save(Context c, Settings settings) {
		Gson gson = new Gson();
		String settingsString = gson.toJson(settings);
		
		// MODE_PRIVATE replaces any previous content rather than appending to it.
		try (FileOutputStream outputStream = c.openFileOutput("settings", Context.MODE_PRIVATE)) {
			// write
	        outputStream.write(settingsString.getBytes());
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
}
