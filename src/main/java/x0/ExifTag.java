package x0;

import java.nio.ByteOrder;

public class ExifTag {
    public final String value;

    public ExifTag(String value) {
        this.value = value;
    }

    public int getIntValue(ByteOrder order) {
        return Integer.parseInt(value.trim());
    }
}
