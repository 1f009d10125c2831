/*
 * A font record that Gson fills from the JSON keys files, id and font_name; getters and setters
 * expose the three strings, and toString joins them into one line.
 */
package com.solrovex.pink.house.mcpe.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DataItem{

	@SerializedName("files")
	private String files;

	@SerializedName("id")
	private String id;

	/**
	 * The Java name differs from the JSON key, so only this annotation maps font_name onto it.
	 */
	@SerializedName("font_name")
	private String fontName;

	public String getFiles(){
		return files;
	}

	public String getFontName(){
		return fontName;
	}

	public String getId(){
		return id;
	}

	public void setFiles(String files){
		this.files = files;
	}

	public void setFontName(String fontName){
		this.fontName = fontName;
	}

	public void setId(String id){
		this.id = id;
	}

	@Override
 	public String toString(){
		return 
			"DataItem{" + 
			",files = '" + files + '\'' + 
			",id = '" + id + '\'' + 
			",font_name = '" + fontName + '\'' + 
			"}";
		}
}
