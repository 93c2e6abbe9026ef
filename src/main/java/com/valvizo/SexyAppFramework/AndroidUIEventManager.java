/*
 * Has no fields or behaviour of its own beyond an empty constructor.
 */
package com.valvizo.SexyAppFramework;

/**
 * The UI event manager that the activity creates and hands to the GL view and the game app.
 */
public class AndroidUIEventManager {

	public AndroidUIEventManager()
	{
	}
}
