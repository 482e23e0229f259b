package family.widget.com.roundwidget;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int XButtonStyle = 0x7f040000;

		public static final int x_alpha_disabled = 0x7f0402e9;
		public static final int x_alpha_pressed = 0x7f0402ea;
		public static final int x_backgroundColor = 0x7f0402eb;
		public static final int x_borderColor = 0x7f0402ec;
		public static final int x_borderColorViewGroup = 0x7f0402ed;
		public static final int x_borderWidth = 0x7f0402ee;
		public static final int x_borderWidthViewGroup = 0x7f0402ef;
		public static final int x_bottomDividerColor = 0x7f0402f0;
		public static final int x_bottomDividerHeight = 0x7f0402f1;
		public static final int x_bottomDividerInsetLeft = 0x7f0402f2;
		public static final int x_bottomDividerInsetRight = 0x7f0402f3;
		public static final int x_disableColor = 0x7f0402f4;
		public static final int x_enableColor = 0x7f0402f5;
		public static final int x_endColor = 0x7f0402f6;
		public static final int x_fontDisableColor = 0x7f0402f7;
		public static final int x_fontEnableColor = 0x7f0402f8;
		public static final int x_fontPressColor = 0x7f0402f9;

		public static final int x_general_shadow_alpha = 0x7f0402fa;
		public static final int x_general_shadow_elevation = 0x7f0402fb;

		public static final int x_gradientOrientation = 0x7f0402fc;
		public static final int x_hideRadiusSide = 0x7f0402fd;
		public static final int x_isRadiusAdjustBounds = 0x7f0402fe;
		public static final int x_leftDividerColor = 0x7f0402ff;
		public static final int x_leftDividerInsetBottom = 0x7f040300;
		public static final int x_leftDividerInsetTop = 0x7f040301;
		public static final int x_leftDividerWidth = 0x7f040302;
		public static final int x_middleColor = 0x7f040303;
		public static final int x_outerNormalColor = 0x7f040304;

		public static final int x_outlineExcludePadding = 0x7f040305;
		public static final int x_outlineInsetBottom = 0x7f040306;
		public static final int x_outlineInsetLeft = 0x7f040307;
		public static final int x_outlineInsetRight = 0x7f040308;
		public static final int x_outlineInsetTop = 0x7f040309;

		public static final int x_pressColor = 0x7f04030a;
		public static final int x_radius = 0x7f04030b;
		public static final int x_radiusBottomLeft = 0x7f04030c;
		public static final int x_radiusBottomRight = 0x7f04030d;
		public static final int x_radiusTopLeft = 0x7f04030e;
		public static final int x_radiusTopRight = 0x7f04030f;
		public static final int x_radiusViewGroup = 0x7f040310;
		public static final int x_rightDividerColor = 0x7f040311;
		public static final int x_rightDividerInsetBottom = 0x7f040312;
		public static final int x_rightDividerInsetTop = 0x7f040313;
		public static final int x_rightDividerWidth = 0x7f040314;

		public static final int x_shadowAlpha = 0x7f040315;
		public static final int x_shadowElevation = 0x7f040316;

		public static final int x_showBorderOnlyBeforeL = 0x7f040317;
		public static final int x_startColor = 0x7f040318;
		public static final int x_stateCheck = 0x7f040319;
		public static final int x_stateCheckC = 0x7f04031a;
		public static final int x_stateDirection = 0x7f04031b;
		public static final int x_stateDisableC = 0x7f04031c;
		public static final int x_stateDisabled = 0x7f04031d;
		public static final int x_stateEnabled = 0x7f04031e;
		public static final int x_stateEnabledC = 0x7f04031f;
		public static final int x_statePressed = 0x7f040320;
		public static final int x_statePressedC = 0x7f040321;
		public static final int x_stateSelect = 0x7f040322;
		public static final int x_stateUnCheck = 0x7f040323;
		public static final int x_topDividerColor = 0x7f040324;
		public static final int x_topDividerHeight = 0x7f040325;
		public static final int x_topDividerInsetLeft = 0x7f040326;
		public static final int x_topDividerInsetRight = 0x7f040327;

		public static final int x_useThemeGeneralShadowElevation = 0x7f040328;
	}

	public static final class color {
		private color() {
		}

		public static final int c_transparent = 0x7f060036;
		public static final int x_config_color_separator = 0x7f0600e4;
	}

	public static final class id {
		private id() {
		}

		public static final int BL_TR = 0x7f090001;
		public static final int BOTTOM_TOP = 0x7f090002;
		public static final int BR_TL = 0x7f090003;
		public static final int LEFT_RIGHT = 0x7f090008;
		public static final int RIGHT_LEFT = 0x7f09000b;
		public static final int TL_BR = 0x7f09000f;
		public static final int TOP_BOTTOM = 0x7f090010;
		public static final int TR_BL = 0x7f090011;
		public static final int bottom = 0x7f090051;
		public static final int left = 0x7f090127;
		public static final int none = 0x7f090156;
		public static final int right = 0x7f090194;
		public static final int top = 0x7f09022c;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f11003c;
	}

	public static final class style {
		private style() {
		}

		public static final int AppRootTheme = 0x7f120008;
		public static final int Button = 0x7f1200c6;
		public static final int ButtonBase = 0x7f1200c7;
		public static final int X_RoundButton = 0x7f120203;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] XConstraintLayout = {
			0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
			0x7f0402ed, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1,
			0x7f0402f2, 0x7f0402f3, 0x7f0402fd, 0x7f0402ff,
			0x7f040300, 0x7f040301, 0x7f040302, 0x7f040304,
			0x7f040305, 0x7f040306, 0x7f040307, 0x7f040308,
			0x7f040309, 0x7f040310, 0x7f040311, 0x7f040312,
			0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316,
			0x7f040317, 0x7f040324, 0x7f040325, 0x7f040326,
			0x7f040327, 0x7f040328
		};
		public static final int XConstraintLayout_android_maxHeight = 1;
		public static final int XConstraintLayout_android_maxWidth = 0;
		public static final int XConstraintLayout_android_minHeight = 3;
		public static final int XConstraintLayout_android_minWidth = 2;
		public static final int XConstraintLayout_x_borderColorViewGroup = 4;
		public static final int XConstraintLayout_x_borderWidthViewGroup = 5;
		public static final int XConstraintLayout_x_bottomDividerColor = 6;
		public static final int XConstraintLayout_x_bottomDividerHeight = 7;
		public static final int XConstraintLayout_x_bottomDividerInsetLeft = 8;
		public static final int XConstraintLayout_x_bottomDividerInsetRight = 9;
		public static final int XConstraintLayout_x_hideRadiusSide = 10;
		public static final int XConstraintLayout_x_leftDividerColor = 11;
		public static final int XConstraintLayout_x_leftDividerInsetBottom = 12;
		public static final int XConstraintLayout_x_leftDividerInsetTop = 13;
		public static final int XConstraintLayout_x_leftDividerWidth = 14;
		public static final int XConstraintLayout_x_outerNormalColor = 15;
		public static final int XConstraintLayout_x_outlineExcludePadding = 16;
		public static final int XConstraintLayout_x_outlineInsetBottom = 17;
		public static final int XConstraintLayout_x_outlineInsetLeft = 18;
		public static final int XConstraintLayout_x_outlineInsetRight = 19;
		public static final int XConstraintLayout_x_outlineInsetTop = 20;
		public static final int XConstraintLayout_x_radiusViewGroup = 21;
		public static final int XConstraintLayout_x_rightDividerColor = 22;
		public static final int XConstraintLayout_x_rightDividerInsetBottom = 23;
		public static final int XConstraintLayout_x_rightDividerInsetTop = 24;
		public static final int XConstraintLayout_x_rightDividerWidth = 25;
		public static final int XConstraintLayout_x_shadowAlpha = 26;
		public static final int XConstraintLayout_x_shadowElevation = 27;
		public static final int XConstraintLayout_x_showBorderOnlyBeforeL = 28;
		public static final int XConstraintLayout_x_topDividerColor = 29;
		public static final int XConstraintLayout_x_topDividerHeight = 30;
		public static final int XConstraintLayout_x_topDividerInsetLeft = 31;
		public static final int XConstraintLayout_x_topDividerInsetRight = 32;
		public static final int XConstraintLayout_x_useThemeGeneralShadowElevation = 33;
		public static final int[] XFrameLayout = {
			0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
			0x7f0402ed, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1,
			0x7f0402f2, 0x7f0402f3, 0x7f0402fd, 0x7f0402ff,
			0x7f040300, 0x7f040301, 0x7f040302, 0x7f040304,
			0x7f040305, 0x7f040306, 0x7f040307, 0x7f040308,
			0x7f040309, 0x7f040310, 0x7f040311, 0x7f040312,
			0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316,
			0x7f040317, 0x7f040324, 0x7f040325, 0x7f040326,
			0x7f040327, 0x7f040328
		};
		public static final int XFrameLayout_android_maxHeight = 1;
		public static final int XFrameLayout_android_maxWidth = 0;
		public static final int XFrameLayout_android_minHeight = 3;
		public static final int XFrameLayout_android_minWidth = 2;
		public static final int XFrameLayout_x_borderColorViewGroup = 4;
		public static final int XFrameLayout_x_borderWidthViewGroup = 5;
		public static final int XFrameLayout_x_bottomDividerColor = 6;
		public static final int XFrameLayout_x_bottomDividerHeight = 7;
		public static final int XFrameLayout_x_bottomDividerInsetLeft = 8;
		public static final int XFrameLayout_x_bottomDividerInsetRight = 9;
		public static final int XFrameLayout_x_hideRadiusSide = 10;
		public static final int XFrameLayout_x_leftDividerColor = 11;
		public static final int XFrameLayout_x_leftDividerInsetBottom = 12;
		public static final int XFrameLayout_x_leftDividerInsetTop = 13;
		public static final int XFrameLayout_x_leftDividerWidth = 14;
		public static final int XFrameLayout_x_outerNormalColor = 15;
		public static final int XFrameLayout_x_outlineExcludePadding = 16;
		public static final int XFrameLayout_x_outlineInsetBottom = 17;
		public static final int XFrameLayout_x_outlineInsetLeft = 18;
		public static final int XFrameLayout_x_outlineInsetRight = 19;
		public static final int XFrameLayout_x_outlineInsetTop = 20;
		public static final int XFrameLayout_x_radiusViewGroup = 21;
		public static final int XFrameLayout_x_rightDividerColor = 22;
		public static final int XFrameLayout_x_rightDividerInsetBottom = 23;
		public static final int XFrameLayout_x_rightDividerInsetTop = 24;
		public static final int XFrameLayout_x_rightDividerWidth = 25;
		public static final int XFrameLayout_x_shadowAlpha = 26;
		public static final int XFrameLayout_x_shadowElevation = 27;
		public static final int XFrameLayout_x_showBorderOnlyBeforeL = 28;
		public static final int XFrameLayout_x_topDividerColor = 29;
		public static final int XFrameLayout_x_topDividerHeight = 30;
		public static final int XFrameLayout_x_topDividerInsetLeft = 31;
		public static final int XFrameLayout_x_topDividerInsetRight = 32;
		public static final int XFrameLayout_x_useThemeGeneralShadowElevation = 33;
		public static final int[] XLinearLayout = {
			0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
			0x7f0402ed, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1,
			0x7f0402f2, 0x7f0402f3, 0x7f0402fd, 0x7f0402ff,
			0x7f040300, 0x7f040301, 0x7f040302, 0x7f040304,
			0x7f040305, 0x7f040306, 0x7f040307, 0x7f040308,
			0x7f040309, 0x7f040310, 0x7f040311, 0x7f040312,
			0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316,
			0x7f040317, 0x7f040324, 0x7f040325, 0x7f040326,
			0x7f040327, 0x7f040328
		};
		public static final int XLinearLayout_android_maxHeight = 1;
		public static final int XLinearLayout_android_maxWidth = 0;
		public static final int XLinearLayout_android_minHeight = 3;
		public static final int XLinearLayout_android_minWidth = 2;
		public static final int XLinearLayout_x_borderColorViewGroup = 4;
		public static final int XLinearLayout_x_borderWidthViewGroup = 5;
		public static final int XLinearLayout_x_bottomDividerColor = 6;
		public static final int XLinearLayout_x_bottomDividerHeight = 7;
		public static final int XLinearLayout_x_bottomDividerInsetLeft = 8;
		public static final int XLinearLayout_x_bottomDividerInsetRight = 9;
		public static final int XLinearLayout_x_hideRadiusSide = 10;
		public static final int XLinearLayout_x_leftDividerColor = 11;
		public static final int XLinearLayout_x_leftDividerInsetBottom = 12;
		public static final int XLinearLayout_x_leftDividerInsetTop = 13;
		public static final int XLinearLayout_x_leftDividerWidth = 14;
		public static final int XLinearLayout_x_outerNormalColor = 15;
		public static final int XLinearLayout_x_outlineExcludePadding = 16;
		public static final int XLinearLayout_x_outlineInsetBottom = 17;
		public static final int XLinearLayout_x_outlineInsetLeft = 18;
		public static final int XLinearLayout_x_outlineInsetRight = 19;
		public static final int XLinearLayout_x_outlineInsetTop = 20;
		public static final int XLinearLayout_x_radiusViewGroup = 21;
		public static final int XLinearLayout_x_rightDividerColor = 22;
		public static final int XLinearLayout_x_rightDividerInsetBottom = 23;
		public static final int XLinearLayout_x_rightDividerInsetTop = 24;
		public static final int XLinearLayout_x_rightDividerWidth = 25;
		public static final int XLinearLayout_x_shadowAlpha = 26;
		public static final int XLinearLayout_x_shadowElevation = 27;
		public static final int XLinearLayout_x_showBorderOnlyBeforeL = 28;
		public static final int XLinearLayout_x_topDividerColor = 29;
		public static final int XLinearLayout_x_topDividerHeight = 30;
		public static final int XLinearLayout_x_topDividerInsetLeft = 31;
		public static final int XLinearLayout_x_topDividerInsetRight = 32;
		public static final int XLinearLayout_x_useThemeGeneralShadowElevation = 33;
		public static final int[] XRelativeLayout = {
			0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
			0x7f0402ed, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1,
			0x7f0402f2, 0x7f0402f3, 0x7f0402fd, 0x7f0402ff,
			0x7f040300, 0x7f040301, 0x7f040302, 0x7f040304,
			0x7f040305, 0x7f040306, 0x7f040307, 0x7f040308,
			0x7f040309, 0x7f040310, 0x7f040311, 0x7f040312,
			0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316,
			0x7f040317, 0x7f040324, 0x7f040325, 0x7f040326,
			0x7f040327, 0x7f040328
		};
		public static final int XRelativeLayout_android_maxHeight = 1;
		public static final int XRelativeLayout_android_maxWidth = 0;
		public static final int XRelativeLayout_android_minHeight = 3;
		public static final int XRelativeLayout_android_minWidth = 2;
		public static final int XRelativeLayout_x_borderColorViewGroup = 4;
		public static final int XRelativeLayout_x_borderWidthViewGroup = 5;
		public static final int XRelativeLayout_x_bottomDividerColor = 6;
		public static final int XRelativeLayout_x_bottomDividerHeight = 7;
		public static final int XRelativeLayout_x_bottomDividerInsetLeft = 8;
		public static final int XRelativeLayout_x_bottomDividerInsetRight = 9;
		public static final int XRelativeLayout_x_hideRadiusSide = 10;
		public static final int XRelativeLayout_x_leftDividerColor = 11;
		public static final int XRelativeLayout_x_leftDividerInsetBottom = 12;
		public static final int XRelativeLayout_x_leftDividerInsetTop = 13;
		public static final int XRelativeLayout_x_leftDividerWidth = 14;
		public static final int XRelativeLayout_x_outerNormalColor = 15;
		public static final int XRelativeLayout_x_outlineExcludePadding = 16;
		public static final int XRelativeLayout_x_outlineInsetBottom = 17;
		public static final int XRelativeLayout_x_outlineInsetLeft = 18;
		public static final int XRelativeLayout_x_outlineInsetRight = 19;
		public static final int XRelativeLayout_x_outlineInsetTop = 20;
		public static final int XRelativeLayout_x_radiusViewGroup = 21;
		public static final int XRelativeLayout_x_rightDividerColor = 22;
		public static final int XRelativeLayout_x_rightDividerInsetBottom = 23;
		public static final int XRelativeLayout_x_rightDividerInsetTop = 24;
		public static final int XRelativeLayout_x_rightDividerWidth = 25;
		public static final int XRelativeLayout_x_shadowAlpha = 26;
		public static final int XRelativeLayout_x_shadowElevation = 27;
		public static final int XRelativeLayout_x_showBorderOnlyBeforeL = 28;
		public static final int XRelativeLayout_x_topDividerColor = 29;
		public static final int XRelativeLayout_x_topDividerHeight = 30;
		public static final int XRelativeLayout_x_topDividerInsetLeft = 31;
		public static final int XRelativeLayout_x_topDividerInsetRight = 32;
		public static final int XRelativeLayout_x_useThemeGeneralShadowElevation = 33;
		public static final int[] XRoundButton = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402f6, 0x7f0402f7, 0x7f0402f8, 0x7f0402f9,
			0x7f0402fc, 0x7f0402fe, 0x7f040303, 0x7f04030a,
			0x7f04030b, 0x7f04030c, 0x7f04030d, 0x7f04030e,
			0x7f04030f, 0x7f040318
		};
		public static final int XRoundButton_x_backgroundColor = 0;
		public static final int XRoundButton_x_borderColor = 1;
		public static final int XRoundButton_x_borderWidth = 2;
		public static final int XRoundButton_x_disableColor = 3;
		public static final int XRoundButton_x_endColor = 4;
		public static final int XRoundButton_x_fontDisableColor = 5;
		public static final int XRoundButton_x_fontEnableColor = 6;
		public static final int XRoundButton_x_fontPressColor = 7;
		public static final int XRoundButton_x_gradientOrientation = 8;
		public static final int XRoundButton_x_isRadiusAdjustBounds = 9;
		public static final int XRoundButton_x_middleColor = 10;
		public static final int XRoundButton_x_pressColor = 11;
		public static final int XRoundButton_x_radius = 12;
		public static final int XRoundButton_x_radiusBottomLeft = 13;
		public static final int XRoundButton_x_radiusBottomRight = 14;
		public static final int XRoundButton_x_radiusTopLeft = 15;
		public static final int XRoundButton_x_radiusTopRight = 16;
		public static final int XRoundButton_x_startColor = 17;
		public static final int[] XRoundConstraintLayout = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402f6, 0x7f0402fc, 0x7f0402fe, 0x7f040303,
			0x7f04030a, 0x7f04030b, 0x7f04030c, 0x7f04030d,
			0x7f04030e, 0x7f04030f, 0x7f040318
		};
		public static final int XRoundConstraintLayout_x_backgroundColor = 0;
		public static final int XRoundConstraintLayout_x_borderColor = 1;
		public static final int XRoundConstraintLayout_x_borderWidth = 2;
		public static final int XRoundConstraintLayout_x_disableColor = 3;
		public static final int XRoundConstraintLayout_x_endColor = 4;
		public static final int XRoundConstraintLayout_x_gradientOrientation = 5;
		public static final int XRoundConstraintLayout_x_isRadiusAdjustBounds = 6;
		public static final int XRoundConstraintLayout_x_middleColor = 7;
		public static final int XRoundConstraintLayout_x_pressColor = 8;
		public static final int XRoundConstraintLayout_x_radius = 9;
		public static final int XRoundConstraintLayout_x_radiusBottomLeft = 10;
		public static final int XRoundConstraintLayout_x_radiusBottomRight = 11;
		public static final int XRoundConstraintLayout_x_radiusTopLeft = 12;
		public static final int XRoundConstraintLayout_x_radiusTopRight = 13;
		public static final int XRoundConstraintLayout_x_startColor = 14;
		public static final int[] XRoundEditText = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402f5, 0x7f0402f7, 0x7f0402f8, 0x7f0402f9,
			0x7f0402fe, 0x7f04030a, 0x7f04030b, 0x7f04030c,
			0x7f04030d, 0x7f04030e, 0x7f04030f
		};
		public static final int XRoundEditText_x_backgroundColor = 0;
		public static final int XRoundEditText_x_borderColor = 1;
		public static final int XRoundEditText_x_borderWidth = 2;
		public static final int XRoundEditText_x_disableColor = 3;
		public static final int XRoundEditText_x_enableColor = 4;
		public static final int XRoundEditText_x_fontDisableColor = 5;
		public static final int XRoundEditText_x_fontEnableColor = 6;
		public static final int XRoundEditText_x_fontPressColor = 7;
		public static final int XRoundEditText_x_isRadiusAdjustBounds = 8;
		public static final int XRoundEditText_x_pressColor = 9;
		public static final int XRoundEditText_x_radius = 10;
		public static final int XRoundEditText_x_radiusBottomLeft = 11;
		public static final int XRoundEditText_x_radiusBottomRight = 12;
		public static final int XRoundEditText_x_radiusTopLeft = 13;
		public static final int XRoundEditText_x_radiusTopRight = 14;
		public static final int[] XRoundFrameLayout = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402f6, 0x7f0402fc, 0x7f0402fe, 0x7f040303,
			0x7f04030a, 0x7f04030b, 0x7f04030c, 0x7f04030d,
			0x7f04030e, 0x7f04030f, 0x7f040318
		};
		public static final int XRoundFrameLayout_x_backgroundColor = 0;
		public static final int XRoundFrameLayout_x_borderColor = 1;
		public static final int XRoundFrameLayout_x_borderWidth = 2;
		public static final int XRoundFrameLayout_x_disableColor = 3;
		public static final int XRoundFrameLayout_x_endColor = 4;
		public static final int XRoundFrameLayout_x_gradientOrientation = 5;
		public static final int XRoundFrameLayout_x_isRadiusAdjustBounds = 6;
		public static final int XRoundFrameLayout_x_middleColor = 7;
		public static final int XRoundFrameLayout_x_pressColor = 8;
		public static final int XRoundFrameLayout_x_radius = 9;
		public static final int XRoundFrameLayout_x_radiusBottomLeft = 10;
		public static final int XRoundFrameLayout_x_radiusBottomRight = 11;
		public static final int XRoundFrameLayout_x_radiusTopLeft = 12;
		public static final int XRoundFrameLayout_x_radiusTopRight = 13;
		public static final int XRoundFrameLayout_x_startColor = 14;
		public static final int[] XRoundLayout = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402fe, 0x7f04030a, 0x7f04030b, 0x7f04030c,
			0x7f04030d, 0x7f04030e, 0x7f04030f
		};
		public static final int XRoundLayout_x_backgroundColor = 0;
		public static final int XRoundLayout_x_borderColor = 1;
		public static final int XRoundLayout_x_borderWidth = 2;
		public static final int XRoundLayout_x_disableColor = 3;
		public static final int XRoundLayout_x_isRadiusAdjustBounds = 4;
		public static final int XRoundLayout_x_pressColor = 5;
		public static final int XRoundLayout_x_radius = 6;
		public static final int XRoundLayout_x_radiusBottomLeft = 7;
		public static final int XRoundLayout_x_radiusBottomRight = 8;
		public static final int XRoundLayout_x_radiusTopLeft = 9;
		public static final int XRoundLayout_x_radiusTopRight = 10;
		public static final int[] XRoundLinearLayout = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402f6, 0x7f0402fc, 0x7f0402fe, 0x7f040303,
			0x7f04030a, 0x7f04030b, 0x7f04030c, 0x7f04030d,
			0x7f04030e, 0x7f04030f, 0x7f040318
		};
		public static final int XRoundLinearLayout_x_backgroundColor = 0;
		public static final int XRoundLinearLayout_x_borderColor = 1;
		public static final int XRoundLinearLayout_x_borderWidth = 2;
		public static final int XRoundLinearLayout_x_disableColor = 3;
		public static final int XRoundLinearLayout_x_endColor = 4;
		public static final int XRoundLinearLayout_x_gradientOrientation = 5;
		public static final int XRoundLinearLayout_x_isRadiusAdjustBounds = 6;
		public static final int XRoundLinearLayout_x_middleColor = 7;
		public static final int XRoundLinearLayout_x_pressColor = 8;
		public static final int XRoundLinearLayout_x_radius = 9;
		public static final int XRoundLinearLayout_x_radiusBottomLeft = 10;
		public static final int XRoundLinearLayout_x_radiusBottomRight = 11;
		public static final int XRoundLinearLayout_x_radiusTopLeft = 12;
		public static final int XRoundLinearLayout_x_radiusTopRight = 13;
		public static final int XRoundLinearLayout_x_startColor = 14;
		public static final int[] XRoundRelativeLayout = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402f6, 0x7f0402fc, 0x7f0402fe, 0x7f040303,
			0x7f04030a, 0x7f04030b, 0x7f04030c, 0x7f04030d,
			0x7f04030e, 0x7f04030f, 0x7f040318
		};
		public static final int XRoundRelativeLayout_x_backgroundColor = 0;
		public static final int XRoundRelativeLayout_x_borderColor = 1;
		public static final int XRoundRelativeLayout_x_borderWidth = 2;
		public static final int XRoundRelativeLayout_x_disableColor = 3;
		public static final int XRoundRelativeLayout_x_endColor = 4;
		public static final int XRoundRelativeLayout_x_gradientOrientation = 5;
		public static final int XRoundRelativeLayout_x_isRadiusAdjustBounds = 6;
		public static final int XRoundRelativeLayout_x_middleColor = 7;
		public static final int XRoundRelativeLayout_x_pressColor = 8;
		public static final int XRoundRelativeLayout_x_radius = 9;
		public static final int XRoundRelativeLayout_x_radiusBottomLeft = 10;
		public static final int XRoundRelativeLayout_x_radiusBottomRight = 11;
		public static final int XRoundRelativeLayout_x_radiusTopLeft = 12;
		public static final int XRoundRelativeLayout_x_radiusTopRight = 13;
		public static final int XRoundRelativeLayout_x_startColor = 14;
		public static final int[] XRoundTextView = {
			0x7f0402eb, 0x7f0402ec, 0x7f0402ee, 0x7f0402f4,
			0x7f0402f6, 0x7f0402f7, 0x7f0402f8, 0x7f0402f9,
			0x7f0402fc, 0x7f0402fe, 0x7f040303, 0x7f04030a,
			0x7f04030b, 0x7f04030c, 0x7f04030d, 0x7f04030e,
			0x7f04030f, 0x7f040318
		};
		public static final int XRoundTextView_x_backgroundColor = 0;
		public static final int XRoundTextView_x_borderColor = 1;
		public static final int XRoundTextView_x_borderWidth = 2;
		public static final int XRoundTextView_x_disableColor = 3;
		public static final int XRoundTextView_x_endColor = 4;
		public static final int XRoundTextView_x_fontDisableColor = 5;
		public static final int XRoundTextView_x_fontEnableColor = 6;
		public static final int XRoundTextView_x_fontPressColor = 7;
		public static final int XRoundTextView_x_gradientOrientation = 8;
		public static final int XRoundTextView_x_isRadiusAdjustBounds = 9;
		public static final int XRoundTextView_x_middleColor = 10;
		public static final int XRoundTextView_x_pressColor = 11;
		public static final int XRoundTextView_x_radius = 12;
		public static final int XRoundTextView_x_radiusBottomLeft = 13;
		public static final int XRoundTextView_x_radiusBottomRight = 14;
		public static final int XRoundTextView_x_radiusTopLeft = 15;
		public static final int XRoundTextView_x_radiusTopRight = 16;
		public static final int XRoundTextView_x_startColor = 17;
		public static final int[] XStateButton = {
			0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c,
			0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
			0x7f040321, 0x7f040322, 0x7f040323
		};
		public static final int XStateButton_x_stateCheck = 0;
		public static final int XStateButton_x_stateCheckC = 1;
		public static final int XStateButton_x_stateDirection = 2;
		public static final int XStateButton_x_stateDisableC = 3;
		public static final int XStateButton_x_stateDisabled = 4;
		public static final int XStateButton_x_stateEnabled = 5;
		public static final int XStateButton_x_stateEnabledC = 6;
		public static final int XStateButton_x_statePressed = 7;
		public static final int XStateButton_x_statePressedC = 8;
		public static final int XStateButton_x_stateSelect = 9;
		public static final int XStateButton_x_stateUnCheck = 10;
		public static final int[] XStateCheckbox = {
			0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c,
			0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
			0x7f040321, 0x7f040322, 0x7f040323
		};
		public static final int XStateCheckbox_x_stateCheck = 0;
		public static final int XStateCheckbox_x_stateCheckC = 1;
		public static final int XStateCheckbox_x_stateDirection = 2;
		public static final int XStateCheckbox_x_stateDisableC = 3;
		public static final int XStateCheckbox_x_stateDisabled = 4;
		public static final int XStateCheckbox_x_stateEnabled = 5;
		public static final int XStateCheckbox_x_stateEnabledC = 6;
		public static final int XStateCheckbox_x_statePressed = 7;
		public static final int XStateCheckbox_x_statePressedC = 8;
		public static final int XStateCheckbox_x_stateSelect = 9;
		public static final int XStateCheckbox_x_stateUnCheck = 10;
		public static final int[] XStateCheckedTextView = {
			0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c,
			0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
			0x7f040321, 0x7f040322, 0x7f040323
		};
		public static final int XStateCheckedTextView_x_stateCheck = 0;
		public static final int XStateCheckedTextView_x_stateCheckC = 1;
		public static final int XStateCheckedTextView_x_stateDirection = 2;
		public static final int XStateCheckedTextView_x_stateDisableC = 3;
		public static final int XStateCheckedTextView_x_stateDisabled = 4;
		public static final int XStateCheckedTextView_x_stateEnabled = 5;
		public static final int XStateCheckedTextView_x_stateEnabledC = 6;
		public static final int XStateCheckedTextView_x_statePressed = 7;
		public static final int XStateCheckedTextView_x_statePressedC = 8;
		public static final int XStateCheckedTextView_x_stateSelect = 9;
		public static final int XStateCheckedTextView_x_stateUnCheck = 10;
		public static final int[] XStateImageView = {
			0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c,
			0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
			0x7f040321, 0x7f040322, 0x7f040323
		};
		public static final int XStateImageView_x_stateCheck = 0;
		public static final int XStateImageView_x_stateCheckC = 1;
		public static final int XStateImageView_x_stateDirection = 2;
		public static final int XStateImageView_x_stateDisableC = 3;
		public static final int XStateImageView_x_stateDisabled = 4;
		public static final int XStateImageView_x_stateEnabled = 5;
		public static final int XStateImageView_x_stateEnabledC = 6;
		public static final int XStateImageView_x_statePressed = 7;
		public static final int XStateImageView_x_statePressedC = 8;
		public static final int XStateImageView_x_stateSelect = 9;
		public static final int XStateImageView_x_stateUnCheck = 10;
		public static final int[] XStateRadioButton = {
			0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c,
			0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
			0x7f040321, 0x7f040322, 0x7f040323
		};
		public static final int XStateRadioButton_x_stateCheck = 0;
		public static final int XStateRadioButton_x_stateCheckC = 1;
		public static final int XStateRadioButton_x_stateDirection = 2;
		public static final int XStateRadioButton_x_stateDisableC = 3;
		public static final int XStateRadioButton_x_stateDisabled = 4;
		public static final int XStateRadioButton_x_stateEnabled = 5;
		public static final int XStateRadioButton_x_stateEnabledC = 6;
		public static final int XStateRadioButton_x_statePressed = 7;
		public static final int XStateRadioButton_x_statePressedC = 8;
		public static final int XStateRadioButton_x_stateSelect = 9;
		public static final int XStateRadioButton_x_stateUnCheck = 10;
	}
}
