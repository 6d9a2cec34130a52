package in.sylanor.data;

/**
 * Row holder for the Area table. TableName gives the table name that matching rows are written
 * to.
 */
public class AreaData {
	
	private int _id,w_id,city_id;
	private String name;
	
	public AreaData(int _id, int w_id, String name, int city_id) {
		super();
		this._id = _id;
		this.w_id = w_id;
		this.name = name;
		this.city_id = city_id;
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
	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	
	public String TableName() 
	{
		return "Area";
	}
	/**
	 * The no-argument constructor lets a reader fill in the fields through the setters.
	 */
	public AreaData() {
	}

}
