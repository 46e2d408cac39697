/*
 * ArrayAdapter whose rows are all inflated from the croping_selector layout; getView reuses a
 * recycled row when it gets one, binds no item data to it, and the constructor passes 0 as the
 * resource.
 */
package com.elvonia.core.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elvonia.core.LayoutRes;

import java.util.ArrayList;

public class CropingOptionAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView =  inflater.inflate(LayoutRes.croping_selector, null);

		return convertView;
	}

	protected CropingOptionAdapter(Context context) {
super(context,0);	
		inflater = LayoutInflater.from(context);
	}}
