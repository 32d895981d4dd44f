/*
 * Holds a flat table of int constants, one per named color entry, which other code reads by field
 * name rather than by number. Nothing here runs or keeps state. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it, and a changed number reaches
 * those callers only when they are recompiled too.
 */
package android.support.v7.a;

/**
 * Being final with only static fields, the class works as a namespace: callers write color.name
 * and never need an instance. No two fields here share a value, so any lookup keyed by these ints
 * stays unambiguous. A new field needs a number not already used in the class.
 */
public final class color {
    /**
     * Every _dark/_light pair in the class differs by exactly one, with the dark value lower: here
     * 2131296335 and 2131296336.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131296335;
    public static final int abc_background_cache_hint_selector_material_light = 2131296336;
    /**
     * Fields are ordered by name, not by value. This one holds 2131296256, the smallest value in
     * the class, yet it sits third, so nothing should assume the numbers rise down the list.
     */
    public static final int abc_input_method_navigation_guard = 2131296256;
    public static final int abc_primary_text_disable_only_material_dark = 2131296337;
    public static final int abc_primary_text_disable_only_material_light = 2131296338;
    public static final int abc_primary_text_material_dark = 2131296339;
    public static final int abc_primary_text_material_light = 2131296340;
    /**
     * This entry holds 2131296341, far from its siblings _normal, _pressed and _selected at
     * 2131296257 to 2131296259. Related names therefore do not imply adjacent numbers.
     */
    public static final int abc_search_url_text = 2131296341;
    public static final int abc_search_url_text_normal = 2131296257;
    public static final int abc_search_url_text_pressed = 2131296258;
    public static final int abc_search_url_text_selected = 2131296259;
    public static final int abc_secondary_text_material_dark = 2131296342;
    public static final int abc_secondary_text_material_light = 2131296343;
    public static final int accent_material_dark = 2131296261;
    public static final int accent_material_light = 2131296262;
    public static final int background_floating_material_dark = 2131296266;
    public static final int background_floating_material_light = 2131296267;
    public static final int background_material_dark = 2131296268;
    public static final int background_material_light = 2131296269;
    public static final int bright_foreground_disabled_material_dark = 2131296271;
    public static final int bright_foreground_disabled_material_light = 2131296272;
    public static final int bright_foreground_inverse_material_dark = 2131296273;
    public static final int bright_foreground_inverse_material_light = 2131296274;
    public static final int bright_foreground_material_dark = 2131296275;
    public static final int bright_foreground_material_light = 2131296276;
    public static final int button_material_dark = 2131296277;
    public static final int button_material_light = 2131296278;
    public static final int dim_foreground_disabled_material_dark = 2131296289;
    public static final int dim_foreground_disabled_material_light = 2131296290;
    public static final int dim_foreground_material_dark = 2131296291;
    public static final int dim_foreground_material_light = 2131296292;
    public static final int highlighted_text_material_dark = 2131296293;
    public static final int highlighted_text_material_light = 2131296294;
    public static final int hint_foreground_material_dark = 2131296295;
    public static final int hint_foreground_material_light = 2131296296;
    public static final int link_text_material_dark = 2131296297;
    public static final int link_text_material_light = 2131296298;
    /**
     * These palette entries carry shade numbers in their names instead of a dark or light suffix,
     * so they have no paired partner.
     */
    public static final int material_blue_grey_800 = 2131296299;
    public static final int material_blue_grey_900 = 2131296300;
    public static final int material_blue_grey_950 = 2131296301;
    public static final int material_deep_teal_200 = 2131296302;
    public static final int material_deep_teal_500 = 2131296303;
    public static final int primary_dark_material_dark = 2131296304;
    public static final int primary_dark_material_light = 2131296305;
    public static final int primary_material_dark = 2131296306;
    public static final int primary_material_light = 2131296307;
    public static final int primary_text_default_material_dark = 2131296308;
    public static final int primary_text_default_material_light = 2131296309;
    public static final int primary_text_disabled_material_dark = 2131296310;
    public static final int primary_text_disabled_material_light = 2131296311;
    public static final int ripple_material_dark = 2131296312;
    public static final int ripple_material_light = 2131296313;
    public static final int secondary_text_default_material_dark = 2131296314;
    public static final int secondary_text_default_material_light = 2131296315;
    public static final int secondary_text_disabled_material_dark = 2131296316;
    public static final int secondary_text_disabled_material_light = 2131296317;
    /**
     * The final pair, 2131296319 and 2131296320, does not hold the largest value. That is
     * 2131296343, on abc_secondary_text_material_light.
     */
    public static final int switch_thumb_normal_material_dark = 2131296319;
    public static final int switch_thumb_normal_material_light = 2131296320;
}
