/*
 * Holds one stitching-cost row's six values, set together by the full constructor or one at a time
 * through the setters.
 */
package in.sylanor.data;

/**
 * Row holder for the Stitchingcost table. TableName gives the table name that matching rows are
 * written to.
 */
public class StitchingCostData {
	
	private int _id,w_id,price;
	private String title,image,full_desc;
	
	/**
	 * After _id and w_id, arguments come as title, price, image, full_desc, unlike the field
	 * declarations; image and full_desc are both strings, so swapping them still compiles.
	 */
	public StitchingCostData(int _id, int w_id, String title, int price, String image, String full_desc) {
		super();
		this._id = _id;
		this.w_id = w_id;
		this.title = title;
		this.price = price;
		this.image = image;
		this.full_desc = full_desc;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getFull_desc() {
		return full_desc;
	}
	public void setFull_desc(String full_desc) {
		this.full_desc = full_desc;
	}
	
	public String TableName() 
	{
		return "Stitchingcost";
	}
	/**
	 * Leaves _id, w_id and price at 0 and the three strings null until the setters run.
	 */
	public StitchingCostData() {
	}

}
