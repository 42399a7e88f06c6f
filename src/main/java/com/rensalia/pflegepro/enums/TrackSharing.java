/*
 * Gives each sharing or link target a fixed key string, which can differ from the constant name;
 * for example, TRACK_PLAYSTORE yields "AppStore".
 */
package com.rensalia.pflegepro.enums;

public enum TrackSharing {
	TRACK_FACEBOOK("FaceBook"), 
	TRACK_PLAYSTORE("AppStore"), 
	TRACK_MAIL("Mail"),
	TRACK_WHATSAPP("WhatsApp"),
	TRACK_WEBSHOP("WebShop"),
	TRACK_WEBSITE("WebSite");
	
	private String gaTrackingKey;
	
	private TrackSharing(String trackingKey) {
		this.gaTrackingKey = trackingKey;
	}

	public String getGaTrackingKey() {
		return gaTrackingKey;
	}
}
