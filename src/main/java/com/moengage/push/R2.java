/*
 * Maps readable names to fixed integer identifiers for dimensions, view ids and layouts, grouped
 * into three nested classes so callers write R2.Id.title rather than a raw number. Each constant
 * is a compile-time constant, so the value is copied into any class that uses it; changing a
 * number here has no effect on those classes until they are recompiled too.
 */
package com.moengage.push;

/**
 * Final with only static members, so nothing subclasses it and no instance carries any state.
 */
public final class R2 {
	/**
	 * Size identifiers; these only name a value and do not hold the size itself.
	 */
	public static final class Dimen {
		public static final int notification_badge_size = 2131362001;

		public static final int notification_large_icon_circle_padding = 2131362003;

		public static final int notification_large_icon_height = 2131362004;

		public static final int notification_large_icon_width = 2131362005;

		public static final int notification_subtext_size = 2131362009;

		public static final int notification_text_size = 2131362010;

		public static final int notification_title_text_size = 2131362011;

		public static final int notification_top_pad = 2131362012;

		public static final int notification_top_pad_large_text = 2131362013;

		public static final int notification_top_pad_large_text_narrow = 2131362014;

		public static final int notification_top_pad_narrow = 2131362015;

	}

	/**
	 * Numeric order differs from declaration order here: actions sorts below action1, and line3
	 * below line2. Code that loops over a range of ids would get the wrong views.
	 */
	public static final class Id {
		public static final int action1 = 2131690167;

		public static final int action2 = 2131690168;

		public static final int action3 = 2131690169;

		public static final int actions = 2131690166;

		public static final int base_layout = 2131689739;

		public static final int big_picture = 2131689735;

		public static final int flip_picture1 = 2131690196;

		public static final int flip_picture2 = 2131690197;

		public static final int flip_picture3 = 2131690198;

		public static final int flipper_layout = 2131689736;

		public static final int icon = 2131689599;

		public static final int icon_group = 2131690187;

		public static final int line1 = 2131690188;

		public static final int line2 = 2131690191;

		public static final int line3 = 2131690190;

		public static final int next_btn = 2131689738;

		public static final int notification_main_column = 2131690181;

		public static final int prev_btn = 2131689737;

		public static final int profile_badge_line2 = 2131690192;

		public static final int profile_badge_line3 = 2131690193;

		public static final int right_icon = 2131690186;

		public static final int status_bar_latest_event_content = 2131689734;

		public static final int text = 2131690144;

		public static final int text2 = 2131690189;

		public static final int time = 2131689931;

		public static final int title = 2131689600;

		public static final int viewFlipper = 2131690195;

	}

	/**
	 * Layout identifiers sit in a number range apart from the Dimen and Id groups, so a value from
	 * one group never equals one from another.
	 */
	public static final class Layout {
		public static final int carousel_custom = 2130968624;

		public static final int notification_material_action_list_custom = 2130968773;

		public static final int notification_template_icon_group_custom = 2130968784;

		public static final int notification_template_material_base = 2130968786;

		/**
		 * The layout name matches the flipper_layout and viewFlipper ids above, but nothing in
		 * this class links a layout to its views.
		 */
		public static final int notification_view_flipper = 2130968791;

	}
}
