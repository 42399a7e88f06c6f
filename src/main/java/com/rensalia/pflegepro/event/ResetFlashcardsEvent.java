package com.rensalia.pflegepro.event;

/**
* an event to reset all current flashcards
*/
public class ResetFlashcardsEvent {}
