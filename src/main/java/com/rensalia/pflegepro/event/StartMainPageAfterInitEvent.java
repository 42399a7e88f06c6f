package com.rensalia.pflegepro.event;

/**
 * to show the main-menu after initialization process
 */
public class StartMainPageAfterInitEvent {
	
}
