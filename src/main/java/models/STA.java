/*
 * Holds one sta row; all fields but staId are text, and lat and lon may be null or empty.
 */
package models;

/**
 * A station: its status light, the time of its last report and its optional coordinates.
 */
public class STA {
    public int staId;
    public String name;
    public String time;
    public String light;
    public String lat;
    public String lon;
}
