package com.rensalia.pflegepro.enums;

/**
 * used to find out where the user wants to go on an Intent-String
 */
public enum UriTargets {
	/**
	 * IcareItem, TellOthersMenuItem and LeaveAppEvent refer to these values.
	 */
	FACEBOOK, WHATSAPP, MAIL, GOOGLE_PLAYSTORE, ICARE_SITE, ICARE_WEBSHOP
}
