/*
 * Holds constants shared across the app: one server address, one progress message, a preferences
 * name with the key strings stored under it, and one static map that starts empty.
 */
package in.sylanor.util;

import java.util.HashMap;

public class Constant {
    public static final String SERVER_URL = "http://shop.example/app/webservices/index.php";
    /**
     * Unlike its neighbours this field is not final, so any code can reassign it.
     */
    public static String PLEASE_WAIT = "Please wait...";
    public static final String MediaPrefs = "Welvivio";
    /**
     * Lookups match each key's string value, not the constant's name, so renaming a constant is
     * harmless but editing its string is not.
     */
    public static final String SharedPreferences_Name = "Name";
    public static final String SharedPreferences_Email = "Email";
    public static final String SharedPreferences_Address1 = "Address1";
    public static final String SharedPreferences_Address2 = "Address2";
    public static final String SharedPreferences_City = "City";
    public static final String SharedPreferences_Area = "Area";
    public static final String SharedPreferences_Mobile = "Mobile";
    public static final String SharedPreferences_Day = "Day";
    public static final String SharedPreferences_Area_id = "Area_id";
    public static final String SharedPreferences_TimeSlot = "Timeslot";
    public static final String SharedPreferences_GCM_ID = "GCM_ID";
    public static final String SharedPreferences_TotalPrice = "TotalPrice";
    public static final String SharedPreferences_BagSize = "BagSize";
    public static final String SharedPreferences_GCM_ID_DONE = "GCM_DONE";
    public static final String SharedPreferences_ItemData = "ItemData";
    public static final String SharedPreferences_First_Time = "FirstTime";
    public static final String SharedPreferences_First_Tour = "FirstTour";

    /**
     * Static, so one map holds integer pairs for the class's whole lifetime and every caller sees
     * the same entries.
     */
    public static HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
    public static final String GCM_ProjectId = "YOUR_GCM_PROJECT_ID";
}
