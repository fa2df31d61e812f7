package serenity.location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable list of location items
 */
public class LocationList extends ArrayList<LocationItem> implements Serializable
{
}
