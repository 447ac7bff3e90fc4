/*
 * Loads the emoji list once into a lazily created singleton and turns emoji tokens in text into
 * image spans. loadEmojis reads the asset lines, resolves each drawable name to a resource id,
 * fills the token-to-id map and splits the emojis into face-panel pages, each ending with a delete
 * key. addFace wraps a single token picked from the panel. getExpressionString scans text for
 * bracketed tokens and replaces known ones with images sized in dp.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.garterex.oa.im.improvider.ChatEmoji;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji support of the chat input. The emoji list comes from the asset "rim_emoji", one emoji a
 * line as {@code drawableName,[token]}; in texts an emoji is written as its token, e.g.
 * "[smile]". Emojis whose drawable does not exist are left out.
 */
public class FaceConversionUtil {

	/** emojis on one page of the face panel, followed by the delete key */
	private static final int PAGE_SIZE = 20;

	/**
	 * Matches a bracket, one or more non-bracket characters, then a bracket; in "[a[b]" only "[b]"
	 * matches.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil instance;

	/** pages of the face panel; each page ends with the delete key */
	public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

	/** token to drawable id */
	private Map<String, Integer> emojiMap = new HashMap<String, Integer>();

	private FaceConversionUtil(Context context) {
		loadEmojis(context.getApplicationContext());
	}

	/**
	 * Synchronized so that only one instance is built. The first caller's context loads the list,
	 * and later contexts are ignored.
	 */
	public static synchronized FaceConversionUtil getInstace(Context context) {
		if (instance == null) {
			instance = new FaceConversionUtil(context);
		}
		return instance;
	}

	private void loadEmojis(Context context) {
		List<String> lines = FileUtils.getEmojiListFromFile(context);
		if (lines == null) {
			return;
		}
		List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
		for (String line : lines) {
			int comma = line.indexOf(',');
			// Skips lines without a comma, with nothing before it, or with nothing after it.
			if (comma <= 0 || comma == line.length() - 1) {
				continue;
			}
			String name = line.substring(0, comma).trim();
			String token = line.substring(comma + 1).trim();
			int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name.
			if (id == 0) {
				continue;
			}
			ChatEmoji emoji = new ChatEmoji();
			emoji.setId(id);
			emoji.setCharacter(token);
			emoji.setFaceName(name);
			emojis.add(emoji);
			// For a repeated token the later line wins in the map, but both entries still show in
			// the panel.
			emojiMap.put(token, id);
		}
		// Example: 45 emojis give pages of 20, 20 and 5, which hold 21, 21 and 6 entries once each
		// delete key is added.
		for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
			List<ChatEmoji> page = new ArrayList<ChatEmoji>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
			ChatEmoji delete = new ChatEmoji();
			delete.setId(R.drawable.face_del_icon);
			// The empty character marks the delete key; addFace returns an empty text without an
			// image for it.
			delete.setCharacter("");
			page.add(delete);
			emojiLists.add(page);
		}
	}

	/**
	 * The token as text that shows the emoji image.
	 *
	 * @param size image size in dp
	 */
	public SpannableString addFace(Context context, int imgId, String token, int size) {
		SpannableString spannable = new SpannableString(token);
		if (TextUtils.isEmpty(token)) {
			return spannable;
		}
		ImageSpan span = imageSpan(context, imgId, size);
		if (span != null) {
			spannable.setSpan(span, 0, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * The text with every known emoji token shown as its image.
	 *
	 * @param size image size in dp
	 */
	public SpannableString getExpressionString(Context context, String text, int size) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		if (TextUtils.isEmpty(text) || emojiMap.isEmpty()) {
			return spannable;
		}
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			// Bracketed text that is not a known token stays as plain text.
			Integer id = emojiMap.get(matcher.group());
			if (id == null) {
				continue;
			}
			ImageSpan span = imageSpan(context, id, size);
			if (span != null) {
				spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	private ImageSpan imageSpan(Context context, int imgId, int size) {
		Drawable drawable = ContextCompat.getDrawable(context, imgId);
		if (drawable == null) {
			return null;
		}
		// Converts the dp size to pixels and makes the image square.
		int px = PxUtil.dip2px(context, size);
		drawable.setBounds(0, 0, px, px);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}
