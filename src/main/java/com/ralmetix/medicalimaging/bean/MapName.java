package com.ralmetix.medicalimaging.bean;

/**
 * One row of the atlas table map: a slice image and its cut-line image within a sequence.
 */
public class MapName {
	private int map_id;
	private int sequence_id;
	private String map_img;
	private String map_cut_img;
	public int getMap_id() {
		return map_id;
	}
	public int getSequence_id() {
		return sequence_id;
	}
	public String getMap_img() {
		return map_img;
	}
	public String getMap_cut_img() {
		return map_cut_img;
	}
	public void setMap_id(int map_id) {
		this.map_id = map_id;
	}
	public void setSequence_id(int sequence_id) {
		this.sequence_id = sequence_id;
	}
	public void setMap_img(String map_img) {
		this.map_img = map_img;
	}
	public void setMap_cut_img(String map_cut_img) {
		this.map_cut_img = map_cut_img;
	}
}
