/*
 * Keeps view identifiers as static int fields in two forms inside one holder class. The upper
 * block declares mutable public static ints. Each is named after the literal it starts with, and
 * it keeps that value only until some code assigns to it. The lower block declares public static
 * final aliases that copy entries of the generated R.id class, so callers can name an identifier
 * through this class without importing R. There are no methods, and nothing is computed. The state
 * comes into being during class initialization and is then only read through static field access.
 */
package app.resources;

import app.development.wellefen.R;

/**
 * Declared abstract with no abstract members, so it cannot be created with new. Every member is
 * static, so callers reach everything through the class name and never need an instance.
 */
public abstract class ResourceIdsFirst {
  /**
   * This field, like each sibling in this block, is neither final nor private, so any code in the
   * process can overwrite it. Every later reader then sees the new value through this class.
   * Nothing synchronizes the write, so the Java memory model does not promise that another thread
   * sees it promptly.
   */
  public static int resId2131361915 = 2131361915;

  /**
   * The value is a literal fixed in source rather than a read from R, so nothing ties it to what R
   * holds in a given build. The R.id aliases further down read R directly.
   */
  public static int resId2131362028 = 2131362028;

  /**
   * These fields are not compile-time constants, so none of them can serve as a case label in a
   * switch. Code that branches on them has to use if/else comparisons instead.
   */
  public static int resId2131362149 = 2131362149;

  /**
   * The field is not final, so each access reads the current value at run time. A caller compiled
   * against this class therefore sees the latest assignment, not a copy baked into its own
   * bytecode.
   */
  public static int resId2131362311 = 2131362311;

  public static int resId2131362437 = 2131362437;

  public static int resId2131362585 = 2131362585;

  public static int resId2131362690 = 2131362690;

  public static int resId2131362827 = 2131362827;

  public static int resId2131362904 = 2131362904;

  /**
   * Declaration order does not follow numeric order. The field just above holds 2131362904, and
   * this one drops back to 2131361916. Find a field by its name, which spells its starting value,
   * and not by its position.
   */
  public static int resId2131361916 = 2131361916;

  public static int resId2131362035 = 2131362035;

  public static int resId2131362150 = 2131362150;

  public static int resId2131362312 = 2131362312;

  public static int resId2131362438 = 2131362438;

  public static int resId2131362586 = 2131362586;

  public static int resId2131362694 = 2131362694;

  public static int resId2131362829 = 2131362829;

  public static int resId2131362905 = 2131362905;

  /**
   * Gaps between related values are uneven. For example, going from 2131361916 to 2131361922 skips
   * the five numbers 2131361917 through 2131361921, so no field can be derived from another by a
   * fixed step.
   */
  public static int resId2131361922 = 2131361922;

  public static int resId2131362036 = 2131362036;

  public static int resId2131362151 = 2131362151;

  public static int resId2131362313 = 2131362313;

  public static int resId2131362440 = 2131362440;

  public static int resId2131362587 = 2131362587;

  public static int resId2131362695 = 2131362695;

  public static int resId2131362830 = 2131362830;

  public static int resId2131362906 = 2131362906;

  /**
   * Each name embeds its starting value. If the literal is changed without renaming,
   * resId2131361924 would hold some other number, and searches by value would miss it. Keep the
   * name and the literal in step when editing.
   */
  public static int resId2131361924 = 2131361924;

  public static int resId2131362041 = 2131362041;

  public static int resId2131362152 = 2131362152;

  public static int resId2131362314 = 2131362314;

  public static int resId2131362465 = 2131362465;

  public static int resId2131362588 = 2131362588;

  public static int resId2131362696 = 2131362696;

  public static int resId2131362831 = 2131362831;

  public static int resId2131362907 = 2131362907;

  public static int resId2131361925 = 2131361925;

  public static int resId2131362044 = 2131362044;

  public static int resId2131362153 = 2131362153;

  public static int resId2131362315 = 2131362315;

  public static int resId2131362466 = 2131362466;

  public static int resId2131362589 = 2131362589;

  public static int resId2131362697 = 2131362697;

  public static int resId2131362833 = 2131362833;

  public static int resId2131362908 = 2131362908;

  /**
   * The fields are int, and every literal here is below Integer.MAX_VALUE (2147483647), so none
   * overflows. For example, 2131361926 fits with 16121721 to spare.
   */
  public static int resId2131361926 = 2131361926;

  public static int resId2131362047 = 2131362047;

  public static int resId2131362154 = 2131362154;

  public static int resId2131362316 = 2131362316;

  public static int resId2131362467 = 2131362467;

  public static int resId2131362590 = 2131362590;

  public static int resId2131362698 = 2131362698;

  public static int resId2131362834 = 2131362834;

  public static int resId2131362910 = 2131362910;

  /**
   * Java rejects two fields with the same name, and each name here repeats its literal. Therefore
   * no two fields in this block start with the same value.
   */
  public static int resId2131361927 = 2131361927;

  public static int resId2131362048 = 2131362048;

  public static int resId2131362155 = 2131362155;

  public static int resId2131362317 = 2131362317;

  public static int resId2131362468 = 2131362468;

  public static int resId2131362591 = 2131362591;

  public static int resId2131362699 = 2131362699;

  public static int resId2131362835 = 2131362835;

  public static int resId2131362914 = 2131362914;

  public static int resId2131361928 = 2131361928;

  public static int resId2131362050 = 2131362050;

  public static int resId2131362156 = 2131362156;

  public static int resId2131362321 = 2131362321;

  public static int resId2131362470 = 2131362470;

  public static int resId2131362592 = 2131362592;

  public static int resId2131362701 = 2131362701;

  public static int resId2131362838 = 2131362838;

  public static int resId2131362916 = 2131362916;

  /**
   * Reading any field in this block first triggers initialization of the whole class. That step
   * assigns every literal and also evaluates every R.id alias below. The fields do not depend on
   * one another, so the order in which they are initialized has no effect on their values.
   */
  public static int resId2131361929 = 2131361929;

  public static int resId2131362051 = 2131362051;

  public static int resId2131362157 = 2131362157;

  public static int resId2131362324 = 2131362324;

  public static int resId2131362480 = 2131362480;

  public static int resId2131362593 = 2131362593;

  public static int resId2131362704 = 2131362704;

  public static int resId2131362839 = 2131362839;

  public static int resId2131362917 = 2131362917;

  public static int resId2131361930 = 2131361930;

  public static int resId2131362052 = 2131362052;

  public static int resId2131362210 = 2131362210;

  public static int resId2131362325 = 2131362325;

  public static int resId2131362482 = 2131362482;

  public static int resId2131362594 = 2131362594;

  public static int resId2131362705 = 2131362705;

  public static int resId2131362841 = 2131362841;

  public static int resId2131362918 = 2131362918;

  /**
   * A static field has one copy per loaded class, shared by all readers. An assignment through one
   * caller changes what every other caller reads.
   */
  public static int resId2131361931 = 2131361931;

  public static int resId2131362053 = 2131362053;

  public static int resId2131362211 = 2131362211;

  public static int resId2131362327 = 2131362327;

  public static int resId2131362483 = 2131362483;

  public static int resId2131362595 = 2131362595;

  public static int resId2131362706 = 2131362706;

  public static int resId2131362842 = 2131362842;

  public static int resId2131362927 = 2131362927;

  public static int resId2131361932 = 2131361932;

  public static int resId2131362054 = 2131362054;

  public static int resId2131362214 = 2131362214;

  public static int resId2131362328 = 2131362328;

  public static int resId2131362484 = 2131362484;

  public static int resId2131362608 = 2131362608;

  public static int resId2131362707 = 2131362707;

  public static int resId2131362845 = 2131362845;

  public static int resId2131362929 = 2131362929;

  public static int resId2131361934 = 2131361934;

  public static int resId2131362055 = 2131362055;

  public static int resId2131362217 = 2131362217;

  public static int resId2131362338 = 2131362338;

  public static int resId2131362485 = 2131362485;

  public static int resId2131362609 = 2131362609;

  public static int resId2131362708 = 2131362708;

  public static int resId2131362846 = 2131362846;

  public static int resId2131362933 = 2131362933;

  /**
   * An assignment made at run time lasts only while the class stays loaded. When the process
   * starts again, class initialization restores the literal written here.
   */
  public static int resId2131361935 = 2131361935;

  public static int resId2131362056 = 2131362056;

  public static int resId2131362235 = 2131362235;

  public static int resId2131362339 = 2131362339;

  public static int resId2131362486 = 2131362486;

  public static int resId2131362610 = 2131362610;

  public static int resId2131362709 = 2131362709;

  public static int resId2131362850 = 2131362850;

  public static int resId2131362934 = 2131362934;

  public static int resId2131361936 = 2131361936;

  public static int resId2131362057 = 2131362057;

  public static int resId2131362236 = 2131362236;

  public static int resId2131362340 = 2131362340;

  public static int resId2131362487 = 2131362487;

  public static int resId2131362611 = 2131362611;

  public static int resId2131362710 = 2131362710;

  public static int resId2131362851 = 2131362851;

  public static int resId2131362935 = 2131362935;

  public static int resId2131361937 = 2131361937;

  public static int resId2131362058 = 2131362058;

  public static int resId2131362237 = 2131362237;

  public static int resId2131362341 = 2131362341;

  public static int resId2131362492 = 2131362492;

  public static int resId2131362612 = 2131362612;

  public static int resId2131362711 = 2131362711;

  public static int resId2131362852 = 2131362852;

  public static int resId2131362936 = 2131362936;

  public static int resId2131361938 = 2131361938;

  public static int resId2131362059 = 2131362059;

  public static int resId2131362238 = 2131362238;

  public static int resId2131362343 = 2131362343;

  public static int resId2131362494 = 2131362494;

  public static int resId2131362613 = 2131362613;

  public static int resId2131362712 = 2131362712;

  public static int resId2131362853 = 2131362853;

  /**
   * The block's values cluster tightly. The largest literal, 2131362959, sits two declarations
   * below this one, and the smallest, 2131361799, appears further down. All fields therefore fall
   * within a span of 1160 between lowest and highest.
   */
  public static int resId2131362945 = 2131362945;

  public static int resId2131361940 = 2131361940;

  public static int resId2131362067 = 2131362067;

  public static int resId2131362239 = 2131362239;

  public static int resId2131362344 = 2131362344;

  public static int resId2131362495 = 2131362495;

  public static int resId2131362614 = 2131362614;

  public static int resId2131362713 = 2131362713;

  public static int resId2131362854 = 2131362854;

  public static int resId2131362959 = 2131362959;

  /**
   * From this line down to 2131362876 the declarations repeat in runs of eight rather than nine.
   * Rows are not uniform, so do not assume a fixed stride when scanning this list by position.
   */
  public static int resId2131361941 = 2131361941;

  public static int resId2131362068 = 2131362068;

  public static int resId2131362242 = 2131362242;

  public static int resId2131362345 = 2131362345;

  public static int resId2131362496 = 2131362496;

  public static int resId2131362616 = 2131362616;

  public static int resId2131362714 = 2131362714;

  public static int resId2131362867 = 2131362867;

  public static int resId2131361942 = 2131361942;

  public static int resId2131362075 = 2131362075;

  public static int resId2131362244 = 2131362244;

  public static int resId2131362346 = 2131362346;

  public static int resId2131362497 = 2131362497;

  public static int resId2131362617 = 2131362617;

  public static int resId2131362715 = 2131362715;

  public static int resId2131362870 = 2131362870;

  public static int resId2131361944 = 2131361944;

  public static int resId2131362076 = 2131362076;

  public static int resId2131362246 = 2131362246;

  public static int resId2131362347 = 2131362347;

  public static int resId2131362503 = 2131362503;

  public static int resId2131362619 = 2131362619;

  public static int resId2131362716 = 2131362716;

  public static int resId2131362871 = 2131362871;

  public static int resId2131361945 = 2131361945;

  public static int resId2131362077 = 2131362077;

  public static int resId2131362247 = 2131362247;

  public static int resId2131362348 = 2131362348;

  public static int resId2131362504 = 2131362504;

  public static int resId2131362620 = 2131362620;

  public static int resId2131362719 = 2131362719;

  public static int resId2131362872 = 2131362872;

  public static int resId2131361946 = 2131361946;

  public static int resId2131362078 = 2131362078;

  public static int resId2131362248 = 2131362248;

  public static int resId2131362349 = 2131362349;

  public static int resId2131362505 = 2131362505;

  public static int resId2131362624 = 2131362624;

  public static int resId2131362720 = 2131362720;

  public static int resId2131362873 = 2131362873;

  public static int resId2131361947 = 2131361947;

  public static int resId2131362082 = 2131362082;

  public static int resId2131362249 = 2131362249;

  public static int resId2131362350 = 2131362350;

  public static int resId2131362506 = 2131362506;

  public static int resId2131362625 = 2131362625;

  public static int resId2131362724 = 2131362724;

  public static int resId2131362874 = 2131362874;

  public static int resId2131361948 = 2131361948;

  public static int resId2131362096 = 2131362096;

  public static int resId2131362250 = 2131362250;

  public static int resId2131362351 = 2131362351;

  public static int resId2131362510 = 2131362510;

  public static int resId2131362626 = 2131362626;

  public static int resId2131362726 = 2131362726;

  public static int resId2131362875 = 2131362875;

  public static int resId2131361950 = 2131361950;

  public static int resId2131362097 = 2131362097;

  public static int resId2131362253 = 2131362253;

  public static int resId2131362353 = 2131362353;

  public static int resId2131362511 = 2131362511;

  public static int resId2131362628 = 2131362628;

  public static int resId2131362728 = 2131362728;

  public static int resId2131362876 = 2131362876;

  /**
   * Here is the smallest literal of the block, 2131361799, placed midway through rather than at
   * the top. This is one more sign that position carries no numeric meaning.
   */
  public static int resId2131361799 = 2131361799;

  public static int resId2131361961 = 2131361961;

  public static int resId2131362098 = 2131362098;

  public static int resId2131362254 = 2131362254;

  public static int resId2131362354 = 2131362354;

  public static int resId2131362512 = 2131362512;

  public static int resId2131362629 = 2131362629;

  public static int resId2131362730 = 2131362730;

  public static int resId2131362877 = 2131362877;

  public static int resId2131361807 = 2131361807;

  public static int resId2131361962 = 2131361962;

  public static int resId2131362107 = 2131362107;

  public static int resId2131362255 = 2131362255;

  public static int resId2131362360 = 2131362360;

  public static int resId2131362513 = 2131362513;

  public static int resId2131362630 = 2131362630;

  public static int resId2131362739 = 2131362739;

  public static int resId2131362878 = 2131362878;

  public static int resId2131361809 = 2131361809;

  public static int resId2131361963 = 2131361963;

  public static int resId2131362108 = 2131362108;

  public static int resId2131362261 = 2131362261;

  public static int resId2131362361 = 2131362361;

  public static int resId2131362514 = 2131362514;

  public static int resId2131362631 = 2131362631;

  public static int resId2131362740 = 2131362740;

  public static int resId2131362879 = 2131362879;

  public static int resId2131361811 = 2131361811;

  public static int resId2131361964 = 2131361964;

  public static int resId2131362109 = 2131362109;

  public static int resId2131362263 = 2131362263;

  public static int resId2131362362 = 2131362362;

  public static int resId2131362515 = 2131362515;

  public static int resId2131362634 = 2131362634;

  public static int resId2131362741 = 2131362741;

  public static int resId2131362880 = 2131362880;

  public static int resId2131361812 = 2131361812;

  public static int resId2131361965 = 2131361965;

  public static int resId2131362110 = 2131362110;

  public static int resId2131362270 = 2131362270;

  public static int resId2131362363 = 2131362363;

  public static int resId2131362522 = 2131362522;

  public static int resId2131362635 = 2131362635;

  public static int resId2131362746 = 2131362746;

  public static int resId2131362881 = 2131362881;

  /**
   * Values such as 2131361871 here and 2131361874 just after are not consecutive. Leave a value
   * alone even if it seems to fill a gap in the sequence, because nothing shown depends on the
   * gaps being closed or kept open.
   */
  public static int resId2131361871 = 2131361871;

  public static int resId2131361966 = 2131361966;

  public static int resId2131362111 = 2131362111;

  public static int resId2131362272 = 2131362272;

  public static int resId2131362364 = 2131362364;

  public static int resId2131362537 = 2131362537;

  public static int resId2131362636 = 2131362636;

  public static int resId2131362747 = 2131362747;

  public static int resId2131362882 = 2131362882;

  public static int resId2131361874 = 2131361874;

  public static int resId2131361967 = 2131361967;

  public static int resId2131362112 = 2131362112;

  public static int resId2131362274 = 2131362274;

  public static int resId2131362365 = 2131362365;

  public static int resId2131362538 = 2131362538;

  public static int resId2131362637 = 2131362637;

  public static int resId2131362760 = 2131362760;

  public static int resId2131362883 = 2131362883;

  public static int resId2131361877 = 2131361877;

  public static int resId2131361968 = 2131361968;

  public static int resId2131362113 = 2131362113;

  public static int resId2131362279 = 2131362279;

  public static int resId2131362366 = 2131362366;

  public static int resId2131362540 = 2131362540;

  public static int resId2131362638 = 2131362638;

  public static int resId2131362766 = 2131362766;

  public static int resId2131362884 = 2131362884;

  public static int resId2131361878 = 2131361878;

  public static int resId2131361969 = 2131361969;

  public static int resId2131362114 = 2131362114;

  public static int resId2131362280 = 2131362280;

  public static int resId2131362367 = 2131362367;

  public static int resId2131362541 = 2131362541;

  public static int resId2131362640 = 2131362640;

  public static int resId2131362767 = 2131362767;

  public static int resId2131362885 = 2131362885;

  public static int resId2131361883 = 2131361883;

  public static int resId2131361970 = 2131361970;

  public static int resId2131362115 = 2131362115;

  public static int resId2131362281 = 2131362281;

  public static int resId2131362376 = 2131362376;

  public static int resId2131362543 = 2131362543;

  public static int resId2131362643 = 2131362643;

  public static int resId2131362768 = 2131362768;

  public static int resId2131362886 = 2131362886;

  public static int resId2131361885 = 2131361885;

  public static int resId2131361971 = 2131361971;

  public static int resId2131362116 = 2131362116;

  public static int resId2131362282 = 2131362282;

  public static int resId2131362377 = 2131362377;

  public static int resId2131362544 = 2131362544;

  public static int resId2131362644 = 2131362644;

  public static int resId2131362774 = 2131362774;

  public static int resId2131362887 = 2131362887;

  public static int resId2131361886 = 2131361886;

  public static int resId2131361973 = 2131361973;

  public static int resId2131362117 = 2131362117;

  public static int resId2131362283 = 2131362283;

  public static int resId2131362378 = 2131362378;

  public static int resId2131362547 = 2131362547;

  public static int resId2131362645 = 2131362645;

  public static int resId2131362775 = 2131362775;

  public static int resId2131362888 = 2131362888;

  public static int resId2131361892 = 2131361892;

  public static int resId2131361974 = 2131361974;

  public static int resId2131362118 = 2131362118;

  public static int resId2131362285 = 2131362285;

  public static int resId2131362380 = 2131362380;

  public static int resId2131362548 = 2131362548;

  public static int resId2131362646 = 2131362646;

  public static int resId2131362778 = 2131362778;

  public static int resId2131362889 = 2131362889;

  public static int resId2131361893 = 2131361893;

  public static int resId2131361979 = 2131361979;

  public static int resId2131362119 = 2131362119;

  public static int resId2131362288 = 2131362288;

  public static int resId2131362381 = 2131362381;

  public static int resId2131362551 = 2131362551;

  public static int resId2131362647 = 2131362647;

  public static int resId2131362779 = 2131362779;

  public static int resId2131362890 = 2131362890;

  public static int resId2131361896 = 2131361896;

  public static int resId2131361980 = 2131361980;

  public static int resId2131362120 = 2131362120;

  public static int resId2131362289 = 2131362289;

  public static int resId2131362382 = 2131362382;

  public static int resId2131362563 = 2131362563;

  public static int resId2131362648 = 2131362648;

  public static int resId2131362782 = 2131362782;

  public static int resId2131362891 = 2131362891;

  public static int resId2131361898 = 2131361898;

  /**
   * Like every field in this block, this one is int and holds the literal unchanged, with no
   * offset or mask applied. Reading resId2131362000 yields exactly 2131362000 unless something has
   * reassigned it.
   */
  public static int resId2131362000 = 2131362000;

  public static int resId2131362121 = 2131362121;

  public static int resId2131362294 = 2131362294;

  public static int resId2131362383 = 2131362383;

  public static int resId2131362564 = 2131362564;

  public static int resId2131362649 = 2131362649;

  public static int resId2131362796 = 2131362796;

  public static int resId2131362892 = 2131362892;

  public static int resId2131361899 = 2131361899;

  public static int resId2131362001 = 2131362001;

  public static int resId2131362122 = 2131362122;

  public static int resId2131362301 = 2131362301;

  public static int resId2131362386 = 2131362386;

  public static int resId2131362566 = 2131362566;

  public static int resId2131362656 = 2131362656;

  public static int resId2131362802 = 2131362802;

  public static int resId2131362893 = 2131362893;

  public static int resId2131361902 = 2131361902;

  public static int resId2131362010 = 2131362010;

  public static int resId2131362130 = 2131362130;

  public static int resId2131362302 = 2131362302;

  public static int resId2131362387 = 2131362387;

  public static int resId2131362569 = 2131362569;

  public static int resId2131362660 = 2131362660;

  public static int resId2131362804 = 2131362804;

  public static int resId2131362894 = 2131362894;

  public static int resId2131361903 = 2131361903;

  public static int resId2131362011 = 2131362011;

  public static int resId2131362131 = 2131362131;

  public static int resId2131362303 = 2131362303;

  public static int resId2131362389 = 2131362389;

  public static int resId2131362571 = 2131362571;

  public static int resId2131362661 = 2131362661;

  public static int resId2131362805 = 2131362805;

  public static int resId2131362895 = 2131362895;

  public static int resId2131361904 = 2131361904;

  public static int resId2131362013 = 2131362013;

  public static int resId2131362132 = 2131362132;

  public static int resId2131362304 = 2131362304;

  public static int resId2131362391 = 2131362391;

  public static int resId2131362572 = 2131362572;

  public static int resId2131362670 = 2131362670;

  public static int resId2131362806 = 2131362806;

  public static int resId2131362896 = 2131362896;

  public static int resId2131361905 = 2131361905;

  public static int resId2131362017 = 2131362017;

  public static int resId2131362133 = 2131362133;

  public static int resId2131362305 = 2131362305;

  public static int resId2131362393 = 2131362393;

  public static int resId2131362576 = 2131362576;

  public static int resId2131362671 = 2131362671;

  public static int resId2131362819 = 2131362819;

  public static int resId2131362897 = 2131362897;

  public static int resId2131361906 = 2131361906;

  public static int resId2131362021 = 2131362021;

  public static int resId2131362137 = 2131362137;

  public static int resId2131362306 = 2131362306;

  public static int resId2131362394 = 2131362394;

  public static int resId2131362577 = 2131362577;

  public static int resId2131362673 = 2131362673;

  public static int resId2131362820 = 2131362820;

  public static int resId2131362898 = 2131362898;

  public static int resId2131361907 = 2131361907;

  public static int resId2131362024 = 2131362024;

  public static int resId2131362138 = 2131362138;

  public static int resId2131362307 = 2131362307;

  public static int resId2131362423 = 2131362423;

  public static int resId2131362579 = 2131362579;

  public static int resId2131362674 = 2131362674;

  public static int resId2131362821 = 2131362821;

  public static int resId2131362899 = 2131362899;

  public static int resId2131361912 = 2131361912;

  public static int resId2131362025 = 2131362025;

  public static int resId2131362141 = 2131362141;

  public static int resId2131362308 = 2131362308;

  public static int resId2131362424 = 2131362424;

  public static int resId2131362580 = 2131362580;

  public static int resId2131362676 = 2131362676;

  public static int resId2131362823 = 2131362823;

  public static int resId2131362900 = 2131362900;

  public static int resId2131361913 = 2131361913;

  public static int resId2131362026 = 2131362026;

  public static int resId2131362146 = 2131362146;

  public static int resId2131362309 = 2131362309;

  public static int resId2131362435 = 2131362435;

  public static int resId2131362581 = 2131362581;

  public static int resId2131362678 = 2131362678;

  public static int resId2131362825 = 2131362825;

  public static int resId2131362901 = 2131362901;

  public static int resId2131361914 = 2131361914;

  public static int resId2131362027 = 2131362027;

  public static int resId2131362147 = 2131362147;

  public static int resId2131362310 = 2131362310;

  public static int resId2131362436 = 2131362436;

  public static int resId2131362582 = 2131362582;

  public static int resId2131362680 = 2131362680;

  public static int resId2131362826 = 2131362826;

  /**
   * This is the last numeric field. Any new mutable field goes above the alias block below, and
   * any name following the same pattern must not collide with an existing one, since Java rejects
   * duplicate field names.
   */
  public static int resId2131362903 = 2131362903;

  /**
   * From here on, each field is a static final alias that copies the R.id entry of the same name.
   * Assigning to it elsewhere fails to compile. If the R.id entry is a constant variable, this
   * alias becomes one too: javac then writes the number into every caller, and it can appear as a
   * switch case label.
   */
  public static final int account_layout = R.id.account_layout;
  /**
   * Every R.id name referenced here must exist in the imported app.development.wellefen.R.
   * Removing an id from the resources therefore breaks compilation of this class, not only of the
   * code that uses that id.
   */
  public static final int action_button = R.id.action_button;
  public static final int action_negative = R.id.action_negative;
  public static final int action_ok = R.id.action_ok;
  public static final int action_row = R.id.action_row;
  public static final int avatar_image = R.id.avatar_image;
  public static final int bottom_nav = R.id.bottom_nav;
  /**
   * The button aliases are ordered as strings, so button_10, button_11 and button_12 come right
   * after button_1 and before button_2. The position in the list is not the number in the name.
   */
  public static final int button_1 = R.id.button_1;
  public static final int button_10 = R.id.button_10;
  public static final int button_11 = R.id.button_11;
  public static final int button_12 = R.id.button_12;
  public static final int button_2 = R.id.button_2;
  public static final int button_3 = R.id.button_3;
  public static final int button_4 = R.id.button_4;
  public static final int button_5 = R.id.button_5;
  public static final int button_6 = R.id.button_6;
  public static final int button_7 = R.id.button_7;
  public static final int button_8 = R.id.button_8;
  public static final int button_9 = R.id.button_9;
  public static final int button_action = R.id.button_action;
  public static final int button_clear = R.id.button_clear;
  public static final int button_follow = R.id.button_follow;
  public static final int button_reply = R.id.button_reply;
  public static final int button_search = R.id.button_search;
  public static final int buttons_layout = R.id.buttons_layout;
  public static final int cancel_button = R.id.cancel_button;
  public static final int card_icon = R.id.card_icon;
  public static final int card_image = R.id.card_image;
  public static final int card_title = R.id.card_title;
  public static final int card_value = R.id.card_value;
  public static final int checkBox = R.id.checkBox;
  public static final int city_layout = R.id.city_layout;
  public static final int confirm_button = R.id.confirm_button;
  public static final int container_appbar = R.id.container_appbar;
  public static final int container_content_header = R.id.container_content_header;
  public static final int container_content_layout = R.id.container_content_layout;
  public static final int container_info_header = R.id.container_info_header;
  public static final int count_text = R.id.count_text;
  public static final int delete_button = R.id.delete_button;
  public static final int description_text = R.id.description_text;
  public static final int detail_first_button = R.id.detail_first_button;
  public static final int detail_first_container = R.id.detail_first_container;
  public static final int detail_image = R.id.detail_image;
  public static final int detail_layout = R.id.detail_layout;
  public static final int detail_one = R.id.detail_one;
  public static final int detail_second_button = R.id.detail_second_button;
  public static final int detail_second_container = R.id.detail_second_container;
  public static final int detail_title = R.id.detail_title;
  public static final int detail_title_text = R.id.detail_title_text;
  public static final int detail_two = R.id.detail_two;
  /**
   * The nine detail value aliases are separate fields, not an array. Code that walks them in order
   * must list all nine names itself, and adding a tenth needs both a new R.id entry and a new
   * field here.
   */
  public static final int detail_value_text_1 = R.id.detail_value_text_1;
  public static final int detail_value_text_2 = R.id.detail_value_text_2;
  public static final int detail_value_text_3 = R.id.detail_value_text_3;
  public static final int detail_value_text_4 = R.id.detail_value_text_4;
  public static final int detail_value_text_5 = R.id.detail_value_text_5;
  public static final int detail_value_text_6 = R.id.detail_value_text_6;
  public static final int detail_value_text_7 = R.id.detail_value_text_7;
  public static final int detail_value_text_8 = R.id.detail_value_text_8;
  public static final int detail_value_text_9 = R.id.detail_value_text_9;
  public static final int display = R.id.display;
  public static final int email_layout = R.id.email_layout;
  public static final int empty_container = R.id.empty_container;
  public static final int empty_state_message = R.id.empty_state_message;
  public static final int emptyState = R.id.emptyState;
  public static final int emptyText = R.id.emptyText;
  public static final int endContainer = R.id.endContainer;
  public static final int endIcon = R.id.endIcon;
  public static final int entryList = R.id.entryList;
  public static final int first_card = R.id.first_card;
  public static final int footer_layout = R.id.footer_layout;
  public static final int footer_row = R.id.footer_row;
  public static final int footer_text = R.id.footer_text;
  public static final int fourth_card = R.id.fourth_card;
  /**
   * This field and frame_container and frame_content just below share their simple names with
   * R.layout aliases in ResourceIdsSecond. Static imports of both classes would make those names
   * ambiguous, so qualify them with the class name.
   */
  public static final int fragment_container = R.id.fragment_container;
  public static final int fragment_host = R.id.fragment_host;
  public static final int frame_container = R.id.frame_container;
  public static final int frame_content = R.id.frame_content;
  public static final int frame_tab_content = R.id.frame_tab_content;
  public static final int full_name_layout = R.id.full_name_layout;
  /**
   * header also exists in ResourceIdsSecond, where it copies R.layout.header instead of
   * R.id.header. The two hold values from different resource types and are not interchangeable.
   */
  public static final int header = R.id.header;
  public static final int header_avatar = R.id.header_avatar;
  public static final int header_badge = R.id.header_badge;
  public static final int header_date = R.id.header_date;
  public static final int header_layout = R.id.header_layout;
  public static final int header_row = R.id.header_row;
  public static final int header_subtitle = R.id.header_subtitle;
  public static final int header_title = R.id.header_title;
  public static final int headerText = R.id.headerText;
  public static final int icon_image = R.id.icon_image;
  public static final int icon_toolbar = R.id.icon_toolbar;
  public static final int iconImage = R.id.iconImage;
  public static final int image = R.id.image;
  public static final int image_avatar = R.id.image_avatar;
  public static final int image_badge = R.id.image_badge;
  public static final int image_header_logo = R.id.image_header_logo;
  public static final int image_icon = R.id.image_icon;
  public static final int image_overlay = R.id.image_overlay;
  public static final int image_thumbnail = R.id.image_thumbnail;
  public static final int image_title = R.id.image_title;
  public static final int include_body = R.id.include_body;
  public static final int include_shimmer = R.id.include_shimmer;
  public static final int input_row_action_button = R.id.input_row_action_button;
  public static final int input_row_field = R.id.input_row_field;
  public static final int input_row_icon = R.id.input_row_icon;
  public static final int input_row_label = R.id.input_row_label;
  public static final int input_search = R.id.input_search;
  public static final int inputField = R.id.inputField;
  public static final int inputIcon = R.id.inputIcon;
  public static final int inputLabel = R.id.inputLabel;
  public static final int item_card = R.id.item_card;
  public static final int item_icon = R.id.item_icon;
  public static final int item_image = R.id.item_image;
  public static final int item_label = R.id.item_label;
  public static final int item_layout = R.id.item_layout;
  public static final int item_loading_status = R.id.item_loading_status;
  public static final int item_subtitle = R.id.item_subtitle;
  public static final int item_text = R.id.item_text;
  public static final int item_title = R.id.item_title;
  public static final int item_value = R.id.item_value;
  public static final int itemList = R.id.itemList;
  public static final int labelText = R.id.labelText;
  public static final int left_container = R.id.left_container;
  public static final int left_image = R.id.left_image;
  public static final int linear_tab_container = R.id.linear_tab_container;
  public static final int list = R.id.list;
  public static final int list_action = R.id.list_action;
  public static final int list_backdrop = R.id.list_backdrop;
  public static final int list_badge = R.id.list_badge;
  public static final int list_default = R.id.list_default;
  public static final int list_footer = R.id.list_footer;
  public static final int list_header = R.id.list_header;
  public static final int list_icon = R.id.list_icon;
  public static final int list_recycler = R.id.list_recycler;
  public static final int list_secondary = R.id.list_secondary;
  public static final int list_secondary_action_container = R.id.list_secondary_action_container;
  public static final int list_subtitle = R.id.list_subtitle;
  /**
   * list_title and listTitle are distinct fields backed by distinct R.id entries. The spelling
   * decides which identifier a caller gets, so changing one style to the other changes the result.
   */
  public static final int list_title = R.id.list_title;
  public static final int listTitle = R.id.listTitle;
  public static final int listView = R.id.listView;
  public static final int main_pager = R.id.main_pager;
  public static final int main_tabs = R.id.main_tabs;
  public static final int media_row = R.id.media_row;
  public static final int message_text = R.id.message_text;
  public static final int name_layout = R.id.name_layout;
  public static final int nav_loading_status = R.id.nav_loading_status;
  public static final int password_layout = R.id.password_layout;
  public static final int play_button = R.id.play_button;
  public static final int player_artwork_image = R.id.player_artwork_image;
  public static final int player_controls_layout = R.id.player_controls_layout;
  public static final int player_duration_text = R.id.player_duration_text;
  public static final int player_elapsed_text = R.id.player_elapsed_text;
  public static final int player_first_button = R.id.player_first_button;
  public static final int player_second_button = R.id.player_second_button;
  public static final int player_seek_bar = R.id.player_seek_bar;
  public static final int player_third_button = R.id.player_third_button;
  public static final int player_title_text = R.id.player_title_text;
  public static final int price_text = R.id.price_text;
  public static final int profile_row = R.id.profile_row;
  public static final int progress_bar = R.id.progress_bar;
  public static final int rating_bar = R.id.rating_bar;
  public static final int rating_container = R.id.rating_container;
  public static final int rating_label = R.id.rating_label;
  public static final int recyclerView = R.id.recyclerView;
  public static final int refresh_add_button = R.id.refresh_add_button;
  public static final int refresh_loading_status = R.id.refresh_loading_status;
  public static final int refresh_primary_list = R.id.refresh_primary_list;
  public static final int refresh_secondary_list = R.id.refresh_secondary_list;
  public static final int right_container = R.id.right_container;
  public static final int right_image = R.id.right_image;
  public static final int row_action_container = R.id.row_action_container;
  public static final int row_caption = R.id.row_caption;
  public static final int row_meta = R.id.row_meta;
  public static final int row_micro = R.id.row_micro;
  public static final int save_button = R.id.save_button;
  public static final int scroll_view = R.id.scroll_view;
  public static final int search_toolbar_nav_button = R.id.search_toolbar_nav_button;
  public static final int search_toolbar_search_view = R.id.search_toolbar_search_view;
  public static final int second_card = R.id.second_card;
  public static final int shimmer_count_text = R.id.shimmer_count_text;
  public static final int shimmer_empty_state = R.id.shimmer_empty_state;
  /**
   * shimmer_layout and shimmerLayout (a few lines below) are again two separate R.id entries.
   * shimmer_list, next, shares its name with an R.layout alias in ResourceIdsSecond.
   */
  public static final int shimmer_layout = R.id.shimmer_layout;
  public static final int shimmer_list = R.id.shimmer_list;
  public static final int shimmer_state = R.id.shimmer_state;
  public static final int shimmerLayout = R.id.shimmerLayout;
  public static final int spinner_form_buttons = R.id.spinner_form_buttons;
  public static final int spinner_form_input = R.id.spinner_form_input;
  public static final int spinner_form_spinner = R.id.spinner_form_spinner;
  public static final int startContainer = R.id.startContainer;
  public static final int startIcon = R.id.startIcon;
  public static final int status_text = R.id.status_text;
  /**
   * subtitle_text and subtitleText copy different R.id entries. The same applies to tab_layout and
   * tabLayout and to the three fields title, title_text and titleText further down.
   */
  public static final int subtitle_text = R.id.subtitle_text;
  public static final int subtitleText = R.id.subtitleText;
  public static final int tab_layout = R.id.tab_layout;
  public static final int tabLayout = R.id.tabLayout;
  public static final int text_age = R.id.text_age;
  public static final int text_badge = R.id.text_badge;
  public static final int text_button_primary = R.id.text_button_primary;
  public static final int text_caption = R.id.text_caption;
  public static final int text_comments = R.id.text_comments;
  public static final int text_count = R.id.text_count;
  public static final int text_date = R.id.text_date;
  public static final int text_description = R.id.text_description;
  public static final int text_detail = R.id.text_detail;
  public static final int text_footnote = R.id.text_footnote;
  public static final int text_label = R.id.text_label;
  public static final int text_label_age = R.id.text_label_age;
  public static final int text_likes = R.id.text_likes;
  public static final int text_list_subtitle = R.id.text_list_subtitle;
  public static final int text_list_title = R.id.text_list_title;
  public static final int text_message = R.id.text_message;
  public static final int text_name = R.id.text_name;
  public static final int text_placeholder = R.id.text_placeholder;
  public static final int text_rating_count = R.id.text_rating_count;
  public static final int text_search_hint = R.id.text_search_hint;
  public static final int text_shares = R.id.text_shares;
  public static final int text_status = R.id.text_status;
  public static final int text_summary = R.id.text_summary;
  public static final int text_timestamp = R.id.text_timestamp;
  public static final int text_title = R.id.text_title;
  public static final int third_card = R.id.third_card;
  public static final int title = R.id.title;
  public static final int title_text = R.id.title_text;
  public static final int titleText = R.id.titleText;
  public static final int toolbar = R.id.toolbar;
  public static final int toolbar_default = R.id.toolbar_default;
  public static final int toolbarTitle = R.id.toolbarTitle;
  public static final int two_text_first = R.id.two_text_first;
  public static final int two_text_second = R.id.two_text_second;
  public static final int value_text = R.id.value_text;
  /**
   * view_pager and viewPager are separate aliases as well. Picking the wrong spelling still
   * compiles, because both exist, so a mismatch shows up only when the lookup runs.
   */
  public static final int view_pager = R.id.view_pager;
  public static final int viewPager = R.id.viewPager;
  public static final int web_view = R.id.web_view;
    /**
     * After web_view the aliases no longer follow alphabetical order; new entries are simply
     * appended. Search by name instead of relying on sort position.
     */
    public static final int navHome = R.id.navHome;
    public static final int navUserBooks = R.id.navUserBooks;
    public static final int navBookshelf = R.id.navBookshelf;
  public static final int leftPanel = R.id.leftPanel;
  public static final int rightPanel = R.id.rightPanel;
  public static final int centerPanel = R.id.centerPanel;
  public static final int refreshLayout = R.id.refreshLayout;
  public static final int contentLayout = R.id.contentLayout;
  public static final int topBar = R.id.topBar;
  public static final int footerBar = R.id.footerBar;
  public static final int listContainer = R.id.listContainer;
  public static final int bottomPanel = R.id.bottomPanel;
  public static final int messageTV = R.id.messageTV;
  public static final int retryButton = R.id.retryButton;
  /**
   * These five are R.id entries, not menu resources. The only R.menu alias appears in
   * ResourceIdsThird as statusMenu.
   */
  public static final int menuRead = R.id.menuRead;
  public static final int menuReading = R.id.menuReading;
  public static final int menuToRead = R.id.menuToRead;
  public static final int menuAbandoned = R.id.menuAbandoned;
  public static final int menuUnmark = R.id.menuUnmark;
  public static final int loading_message = R.id.loading_message;
  public static final int rootLayout = R.id.rootLayout;
  public static final int loadingView = R.id.loadingView;
  public static final int loadingImage = R.id.loadingImage;
  public static final int detail_card = R.id.detail_card;
  public static final int image_frame = R.id.image_frame;
  public static final int main_image = R.id.main_image;
  public static final int image_progress = R.id.image_progress;
  public static final int info_text = R.id.info_text;
  public static final int label_text = R.id.label_text;
  public static final int row_rating_bar = R.id.row_rating_bar;
  public static final int caption_text = R.id.caption_text;
  public static final int profile_avatar = R.id.profile_avatar;
  public static final int profile_badge = R.id.profile_badge;
  public static final int profile_bio = R.id.profile_bio;
  public static final int profile_rating_bar = R.id.profile_rating_bar;
  public static final int profile_status = R.id.profile_status;
  public static final int profile_progress = R.id.profile_progress;
  public static final int row_image = R.id.row_image;
  public static final int row_text = R.id.row_text;
  public static final int card_list_item = R.id.card_list_item;
  public static final int item_info = R.id.item_info;
  public static final int content_card = R.id.content_card;
  public static final int info_layout = R.id.info_layout;
  public static final int thumb_image = R.id.thumb_image;
  public static final int card_title_text = R.id.card_title_text;
  public static final int date_text = R.id.date_text;
  /**
   * The ordinal row aliases from first_row to eleventh_row are interleaved with form_* aliases, so
   * they are not contiguous. There are eleven in all, each a separate field with no array grouping
   * them.
   */
  public static final int first_row = R.id.first_row;
  public static final int form_check_box = R.id.form_check_box;
  public static final int second_row = R.id.second_row;
  public static final int form_edit_text = R.id.form_edit_text;
  public static final int third_row = R.id.third_row;
  public static final int fourth_row = R.id.fourth_row;
  public static final int fifth_row = R.id.fifth_row;
  public static final int form_list = R.id.form_list;
  public static final int sixth_row = R.id.sixth_row;
  public static final int seventh_row = R.id.seventh_row;
  public static final int eighth_row = R.id.eighth_row;
  public static final int ninth_row = R.id.ninth_row;
  public static final int form_title = R.id.form_title;
  public static final int tenth_row = R.id.tenth_row;
  public static final int eleventh_row = R.id.eleventh_row;
  public static final int form_action_button = R.id.form_action_button;
  /**
   * Only three numbered form inputs are declared, first to third. A fourth would need its own R.id
   * entry and alias.
   */
  public static final int form_first_input = R.id.form_first_input;
  public static final int form_second_input = R.id.form_second_input;
  public static final int form_third_input = R.id.form_third_input;
  public static final int form_icon_image = R.id.form_icon_image;
  public static final int form_content_layout = R.id.form_content_layout;
  public static final int form_secondary_button = R.id.form_secondary_button;
  public static final int form_badge = R.id.form_badge;
  public static final int summary_label = R.id.summary_label;
  public static final int summary_title = R.id.summary_title;
  public static final int summary_photo = R.id.summary_photo;
  public static final int summary_badge = R.id.summary_badge;
  public static final int summary_layout = R.id.summary_layout;
  public static final int summary_icon = R.id.summary_icon;
  public static final int summary_footer = R.id.summary_footer;
  public static final int summary_caption = R.id.summary_caption;
  public static final int summary_container = R.id.summary_container;
  public static final int summary_value = R.id.summary_value;
  public static final int summary_thumbnail = R.id.summary_thumbnail;
  public static final int toolbar_layout = R.id.toolbar_layout;
  public static final int footerPanel = R.id.footerPanel;
  public static final int headerPanel = R.id.headerPanel;
  public static final int input = R.id.input;
  public static final int submit_button = R.id.submit_button;
  public static final int image_user = R.id.image_user;
  public static final int text_button_secondary = R.id.text_button_secondary;
  public static final int image_button_primary = R.id.image_button_primary;
  public static final int photo_card = R.id.photo_card;
  public static final int photo_image = R.id.photo_image;
  public static final int photo_title = R.id.photo_title;
  public static final int photo_frame = R.id.photo_frame;
  public static final int photo_caption = R.id.photo_caption;
  public static final int icon_view = R.id.icon_view;
  public static final int icon_label = R.id.icon_label;
  public static final int text_user_avatar = R.id.text_user_avatar;
  public static final int text_user_name = R.id.text_user_name;
  public static final int text_user_nickname = R.id.text_user_nickname;
  public static final int text_tag = R.id.text_tag;
  public static final int card_total_tasks = R.id.card_total_tasks;
  /**
   * This is the last alias. The aliases do not depend on one another, so a new one can go anywhere
   * in this block as long as its R.id entry exists.
   */
  public static final int image_check = R.id.image_check;
}
