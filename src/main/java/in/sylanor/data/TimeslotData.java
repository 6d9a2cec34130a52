/*
 * Holds one time-slot row: its _id, w_id, slot text and theorder value, with TableName naming the
 * Timeslot table.
 */
package in.sylanor.data;

public class TimeslotData {
	
	private int _id,w_id,theorder;
	private String timeslot;
	
	/**
	 * Arguments come in the order _id, w_id, timeslot, theorder, not the field declaration order.
	 */
	public TimeslotData(int _id, int w_id, String timeslot, int theorder) {
		super();
		this._id = _id;
		this.w_id = w_id;
		this.timeslot = timeslot;
		this.theorder = theorder;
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
	public String getTimeslot() {
		return timeslot;
	}
	public void setTimeslot(String timeslot) {
		this.timeslot = timeslot;
	}
	public int getTheorder() {
		return theorder;
	}
	public void setTheorder(int theorder) {
		this.theorder = theorder;
	}
	
	public String TableName() 
	{
		return "Timeslot";
	}
	public TimeslotData() {
	}

}
