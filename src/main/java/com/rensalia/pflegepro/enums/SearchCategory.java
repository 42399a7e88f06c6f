/*
 * Links each of seven search categories, named by combinations of the letters A, K and P, to a
 * drawable resource id.
 */
package com.rensalia.pflegepro.enums;

import com.rensalia.icare.R;

public enum SearchCategory {
	A(R.drawable.suche_a),
	K(R.drawable.suche_k),
	AK(R.drawable.suche_ak),
	P(R.drawable.suche_p),
	AP(R.drawable.suche_ap),
	KP(R.drawable.suche_kp),
	AKP(R.drawable.suche_akp);
	
	private Integer imageResourceId;
	
	private SearchCategory(Integer imageResourceId) {
		this.imageResourceId = imageResourceId;
	}
	
	/**
	 * Unboxes the stored Integer, which is always set from an R constant.
	 */
	public int getImageResourceId() {
		return imageResourceId;
	}
}
