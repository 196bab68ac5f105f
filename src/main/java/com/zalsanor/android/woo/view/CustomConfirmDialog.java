/*
 * Shows full-screen modal dialogs built from a custom layout and reports the user's choice through
 * the CostomOnClickListener given at construction. One AlertDialog is created lazily and reused by
 * both show methods. Each call shows the dialog, stretches its window to the screen, inflates a
 * fresh layout and installs it as the window content. A tap outside the inner ll_content area
 * closes the dialog as a cancel, while taps inside that area are swallowed.
 */
package com.zalsanor.android.woo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalsanor.android.woo.R;

public class CustomConfirmDialog {

	public AlertDialog confirmDialog;
	public Activity mContext;
	/**
	 * The click handlers call this without a null check, so it must be non-null before a dialog is
	 * shown.
	 */
	public CostomOnClickListener listener;
	
	public CustomConfirmDialog(Activity context, CostomOnClickListener listener) {
		this.mContext = context;
		this.listener = listener;
	}
	
	public void showConfirmPayDalog(String messge) {
		if(confirmDialog == null){
			confirmDialog = new AlertDialog.Builder(mContext).create();
		}
		confirmDialog.show();
		Window window = confirmDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(params);
		
		// The layout is inflated anew on each call, so the listeners bind to the current views
		// even though the dialog object is shared.
		View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_submit_confirm, null);
		Button confirm_btn = (Button) layout.findViewById(R.id.confirm_btn);
		Button concel_btn = (Button) layout.findViewById(R.id.concel_btn);
		//设置messge信息
		TextView tv_message = (TextView) layout.findViewById(R.id.tv_messge);
		tv_message.setText(messge);
		
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDialog.cancel();
				listener.onConfirmReturn();
			}
		});
		concel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDialog.cancel();
				listener.onConcelReturn();
			}
		});
		
		// The root fills the screen, so any tap outside the content counts as a cancel.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDialog.cancel();
				listener.onConcelReturn();
			}
		});
		// The empty listener makes ll_content clickable, so taps on it are consumed there and
		// never reach the root's cancel handler.
		layout.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		window.setContentView(layout);
	}
	
	/**
	 * In this two-choice variant, btn_1 reports confirm and btn_2 reports cancel. concel_btn only
	 * closes the dialog with no callback, and a tap outside the content reports cancel.
	 */
	public void showChooseDalog() {
		if(confirmDialog == null){
			confirmDialog = new AlertDialog.Builder(mContext).create();
		}
		confirmDialog.show();
		Window window = confirmDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(params);
		
		View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose, null);
		Button btn_1 = (Button) layout.findViewById(R.id.btn_1);
		Button btn_2 = (Button) layout.findViewById(R.id.btn_2);
		Button concel_btn = (Button) layout.findViewById(R.id.concel_btn);
		
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDialog.cancel();
				listener.onConfirmReturn();
			}
		});
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDialog.cancel();
				listener.onConcelReturn();
			}
		});
		
		concel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDialog.cancel();
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmDialog.cancel();
				listener.onConcelReturn();
			}
		});
		layout.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		window.setContentView(layout);
	}

	/**
	 * onConcelReturn also fires for an outside tap, so the receiver cannot tell that case apart
	 * from the cancel button.
	 */
	public static interface CostomOnClickListener {
		public void onConfirmReturn();
		public void onConcelReturn();
	}
}
