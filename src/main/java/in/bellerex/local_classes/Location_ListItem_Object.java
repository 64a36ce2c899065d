/*
 * Pairs a location id with its display name; the constructor takes the id first and the name
 * second.
 */
package in.bellerex.local_classes;

public class Location_ListItem_Object
{
    String LoccationName, LocationId;

    public Location_ListItem_Object(String locid, String loccationName)
    {
        LoccationName = loccationName;
        LocationId=locid;
    }

    public String getLoccationName()
    {
        return LoccationName;
    }

    public String getLocationId()
    {
        return LocationId;
    }
}
