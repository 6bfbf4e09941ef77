/*
 * Plain row holder. map_id links each point to the MapName row with the same map_id, and coord_x
 * and coord_y are ints, so positions are whole pixels.
 */
package com.ralmetix.medicalimaging.bean;

/**
 * One row of the atlas table point_position: a labelled structure at pixel coord_x, coord_y on
 * map map_id.
 */
public class PointPosition {
	private int point_position_id;
	private int map_id;
	/**
	 * Stored as an int, so a point cannot fall between pixels.
	 */
	private int coord_x;
	private int coord_y;
	/**
	 * ch_name and en_name label the same point in two forms.
	 */
	private String ch_name;
	private String en_name;
	/**
	 * ch_type and en_type are the matching pair for the point's type.
	 */
	private String ch_type;
	private String en_type;
	public int getPoint_position_id() {
		return point_position_id;
	}
	public int getMap_id() {
		return map_id;
	}
	public int getCoord_x() {
		return coord_x;
	}
	public int getCoord_y() {
		return coord_y;
	}
	public String getCh_name() {
		return ch_name;
	}
	public String getEn_name() {
		return en_name;
	}
	public String getCh_type() {
		return ch_type;
	}
	public String getEn_type() {
		return en_type;
	}
	public void setPoint_position_id(int point_position_id) {
		this.point_position_id = point_position_id;
	}
	public void setMap_id(int map_id) {
		this.map_id = map_id;
	}
	public void setCoord_x(int coord_x) {
		this.coord_x = coord_x;
	}
	public void setCoord_y(int coord_y) {
		this.coord_y = coord_y;
	}
	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}
	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}
	public void setCh_type(String ch_type) {
		this.ch_type = ch_type;
	}
	public void setEn_type(String en_type) {
		this.en_type = en_type;
	}
}
