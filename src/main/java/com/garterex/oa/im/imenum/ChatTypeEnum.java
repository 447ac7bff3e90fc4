package com.garterex.oa.im.imenum;

import com.garterex.oa.enums.EnumI18n;

/**
 * Actions of the chat "more" panel (ExpandChatWays). The annotations give the labels shown when
 * an entry has no text of its own.
 */
public enum ChatTypeEnum {
	/** pick pictures from the gallery */
	@EnumI18n(zh = "图片", en = "Picture", fr = "Image")
	PICTURE,
	/** take a photo */
	@EnumI18n(zh = "拍照", en = "Camera", fr = "Photo")
	CAMERA,
	/** send the current position */
	@EnumI18n(zh = "位置", en = "Location", fr = "Position")
	LOCATION
}
