/*
 * Displays the search content layout and holds no other behaviour.
 */
package com.calnolor.peoplevideo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mvch.gehuashoujidianshi.R;

public class SearchContentFragment extends Fragment {

	private LayoutInflater	mInflater;
	private View 			mView;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// Inflating with a null parent means the layout root's own layout parameters are not
		// resolved against a container.
		mView= mInflater.inflate(R.layout.fragment_searchcontent, null);	
		
		return mView;
	}
	
	
	
	

}
