package com.rensalia.pflegepro.event;

/**
 * at this point, all initialization has to be done and the application may display the menu
 */
public class FinishInitProzessEvent {
	
}
