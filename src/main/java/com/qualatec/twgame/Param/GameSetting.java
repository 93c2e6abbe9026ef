/*
 * Holds four ad switches as strings. They are filled through the setters and read straight from
 * the public fields; a setter that is not called keeps the earlier value.
 */
package com.qualatec.twgame.Param;

/**
 * The game's ad switches, as TwGameSDKImpl.parseGameSetting reads them.
 */
public class GameSetting {

	public String screenSwitch;
	public String videoSwitch;
	public String screenOrder;
	public String screenChance;

	public void setScreenSwitch(String screenSwitch) {
		this.screenSwitch = screenSwitch;
	}

	public void setVideoSwitch(String videoSwitch) {
		this.videoSwitch = videoSwitch;
	}

	public void setScreenOrder(String screenOrder) {
		this.screenOrder = screenOrder;
	}

	public void setScreenChance(String screenChance) {
		this.screenChance = screenChance;
	}
}
