/*
 * Holds one appointment as a mutable bean. The full constructor fills every field in one call, the
 * setters change one field at a time, and TableName reports the table the row belongs to. No value
 * is checked or transformed on the way in, so each getter returns exactly what was last stored.
 */
package in.sylanor.data;

/**
 * Row holder for the Appointment table. TableName gives the table name that matching rows are
 * written to.
 */
public class AppointmentData {
	
	/**
	 * ManageBookingTest passes getW_id() as the appo_id string extra that opens the cancel screen,
	 * and compares it with the id of a picked list row.
	 */
	private int _id,w_id;
	/**
	 * BookingTest multiplies this value by 1000 before formatting it as a day, so it holds seconds
	 * since the epoch, not milliseconds.
	 */
	private long appointment_date;
	/**
	 * item_data is JSON text describing the booked items. Util.MakePrice adds up the prices in it;
	 * for the booking in BookingTest that total is 600.
	 */
	private String name,email,mobile,address,address2,area_name,appointment_time,status,item_data;
	
	/**
	 * The arguments follow column order, with appointment_date between area_name and
	 * appointment_time, not field declaration order. Several neighbours are Strings, so swapping
	 * two of them still compiles.
	 */
	public AppointmentData(int _id, int w_id, String name, String email, String mobile, String address, String address2, String area_name, long appointment_date, String appointment_time, String status, String item_data) {
		super();
		this._id = _id;
		this.w_id = w_id;
		this.name = name;
		this.email = email;
		this.mobile = mobile;
		this.address = address;
		this.address2 = address2;
		this.area_name = area_name;
		this.appointment_date = appointment_date;
		this.appointment_time = appointment_time;
		this.status = status;
		this.item_data = item_data;
	}
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getW_id() {
		return w_id;
	}
	public void setW_id(int w_id) {
		this.w_id = w_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public long getAppointment_date() {
		return appointment_date;
	}
	public void setAppointment_date(long appointment_date) {
		this.appointment_date = appointment_date;
	}
	public String getAppointment_time() {
		return appointment_time;
	}
	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getItem_data() {
		return item_data;
	}
	public void setItem_data(String item_data) {
		this.item_data = item_data;
	}
	
	public String TableName() 
	{
		return "Appointment";
	}
	/**
	 * The no-argument constructor lets a reader fill in the fields through the setters.
	 */
	public AppointmentData() {
	}

}
