/*
 * Gives each name a fixed int id in a single table of public constants, with no logic, no state
 * and no order of calls to keep. A caller reads a field and passes the number on to whatever looks
 * the data up. The 491 ids run without gaps from 2131755009 to 2131755499, rising by one per
 * field. They follow the order the names sort in, character by character. Five intercom_ entries
 * come first, and joda_ entries fill the rest of the table.
 */
package privaza.android.ui;

public final class R$raw {

    /**
     * The five intercom_ ids run from 2131755009 to 2131755013 in name order: area_codes, failed,
     * operator, received, sent. Each field is a constant variable with a literal initialiser, so
     * Java copies the number into every class that reads it. That means a caller can use it as a
     * switch case label. It also means a changed value here reaches a caller only after that
     * caller is recompiled.
     */
    public final static int intercom_area_codes = 2131755009;

    public final static int intercom_failed = 2131755010;

    public final static int intercom_operator = 2131755011;

    public final static int intercom_received = 2131755012;

    public final static int intercom_sent = 2131755013;

    /**
     * The joda_africa_ block starts here at 2131755014 and ends at 2131755067, 54 entries in all.
     * Every id in the file equals 2131755009 plus the field's position counted from zero. Here
     * abidjan is at position 5, so 2131755009 + 5 = 2131755014.
     */
    public final static int joda_africa_abidjan = 2131755014;

    public final static int joda_africa_accra = 2131755015;

    public final static int joda_africa_addis_ababa = 2131755016;

    public final static int joda_africa_algiers = 2131755017;

    public final static int joda_africa_asmara = 2131755018;

    /**
     * Names that differ by one letter still get separate ids: asmara is 2131755018 and asmera is
     * the next number, 2131755019. No two fields in the table share a value, so an id alone picks
     * out exactly one field.
     */
    public final static int joda_africa_asmera = 2131755019;

    public final static int joda_africa_bamako = 2131755020;

    public final static int joda_africa_bangui = 2131755021;

    public final static int joda_africa_banjul = 2131755022;

    public final static int joda_africa_bissau = 2131755023;

    public final static int joda_africa_blantyre = 2131755024;

    public final static int joda_africa_brazzaville = 2131755025;

    public final static int joda_africa_bujumbura = 2131755026;

    public final static int joda_africa_cairo = 2131755027;

    public final static int joda_africa_casablanca = 2131755028;

    public final static int joda_africa_ceuta = 2131755029;

    public final static int joda_africa_conakry = 2131755030;

    public final static int joda_africa_dakar = 2131755031;

    /**
     * Names are compared with their underscores in place, one character at a time. So
     * dar_es_salaam (2131755032) comes before djibouti (2131755033), because 'a' sorts below 'j'
     * at the second letter.
     */
    public final static int joda_africa_dar_es_salaam = 2131755032;

    public final static int joda_africa_djibouti = 2131755033;

    public final static int joda_africa_douala = 2131755034;

    public final static int joda_africa_el_aaiun = 2131755035;

    public final static int joda_africa_freetown = 2131755036;

    public final static int joda_africa_gaborone = 2131755037;

    public final static int joda_africa_harare = 2131755038;

    public final static int joda_africa_johannesburg = 2131755039;

    public final static int joda_africa_juba = 2131755040;

    public final static int joda_africa_kampala = 2131755041;

    public final static int joda_africa_khartoum = 2131755042;

    public final static int joda_africa_kigali = 2131755043;

    public final static int joda_africa_kinshasa = 2131755044;

    public final static int joda_africa_lagos = 2131755045;

    public final static int joda_africa_libreville = 2131755046;

    public final static int joda_africa_lome = 2131755047;

    public final static int joda_africa_luanda = 2131755048;

    public final static int joda_africa_lubumbashi = 2131755049;

    public final static int joda_africa_lusaka = 2131755050;

    public final static int joda_africa_malabo = 2131755051;

    public final static int joda_africa_maputo = 2131755052;

    public final static int joda_africa_maseru = 2131755053;

    public final static int joda_africa_mbabane = 2131755054;

    public final static int joda_africa_mogadishu = 2131755055;

    public final static int joda_africa_monrovia = 2131755056;

    public final static int joda_africa_nairobi = 2131755057;

    public final static int joda_africa_ndjamena = 2131755058;

    public final static int joda_africa_niamey = 2131755059;

    public final static int joda_africa_nouakchott = 2131755060;

    public final static int joda_africa_ouagadougou = 2131755061;

    public final static int joda_africa_porto_novo = 2131755062;

    public final static int joda_africa_sao_tome = 2131755063;

    public final static int joda_africa_timbuktu = 2131755064;

    public final static int joda_africa_tripoli = 2131755065;

    public final static int joda_africa_tunis = 2131755066;

    public final static int joda_africa_windhoek = 2131755067;

    /**
     * The joda_america_ block starts at 2131755068, right after windhoek's 2131755067. It is the
     * largest run, 152 entries, ending with yellowknife at 2131755219. Adding a name anywhere
     * inside it would push every later id up by one. Any copy of a number kept outside the
     * program, rather than read from a field, would then point at a different name.
     */
    public final static int joda_america_adak = 2131755068;

    public final static int joda_america_anchorage = 2131755069;

    public final static int joda_america_anguilla = 2131755070;

    public final static int joda_america_antigua = 2131755071;

    public final static int joda_america_araguaina = 2131755072;

    /**
     * Names with an extra level, such as the argentina_ group from buenos_aires (2131755073) to
     * ushuaia (2131755085), are flattened with underscores into the same sequence. Araguaina
     * (2131755072) comes before them because its third letter 'a' sorts below the 'g' of
     * argentina.
     */
    public final static int joda_america_argentina_buenos_aires = 2131755073;

    public final static int joda_america_argentina_catamarca = 2131755074;

    public final static int joda_america_argentina_comodrivadavia = 2131755075;

    public final static int joda_america_argentina_cordoba = 2131755076;

    public final static int joda_america_argentina_jujuy = 2131755077;

    public final static int joda_america_argentina_la_rioja = 2131755078;

    public final static int joda_america_argentina_mendoza = 2131755079;

    public final static int joda_america_argentina_rio_gallegos = 2131755080;

    public final static int joda_america_argentina_salta = 2131755081;

    public final static int joda_america_argentina_san_juan = 2131755082;

    public final static int joda_america_argentina_san_luis = 2131755083;

    public final static int joda_america_argentina_tucuman = 2131755084;

    public final static int joda_america_argentina_ushuaia = 2131755085;

    public final static int joda_america_aruba = 2131755086;

    public final static int joda_america_asuncion = 2131755087;

    public final static int joda_america_atikokan = 2131755088;

    public final static int joda_america_bahia = 2131755089;

    /**
     * A name that is a prefix of another comes first: bahia is 2131755089 and bahia_banderas is
     * 2131755090. Dawson and dawson_creek hold 2131755112 and 2131755113 by the same rule.
     */
    public final static int joda_america_bahia_banderas = 2131755090;

    public final static int joda_america_barbados = 2131755091;

    public final static int joda_america_belem = 2131755092;

    public final static int joda_america_belize = 2131755093;

    public final static int joda_america_blanc_sablon = 2131755094;

    public final static int joda_america_boa_vista = 2131755095;

    public final static int joda_america_bogota = 2131755096;

    public final static int joda_america_boise = 2131755097;

    public final static int joda_america_cambridge_bay = 2131755098;

    public final static int joda_america_campo_grande = 2131755099;

    public final static int joda_america_cancun = 2131755100;

    public final static int joda_america_caracas = 2131755101;

    public final static int joda_america_cayenne = 2131755102;

    public final static int joda_america_cayman = 2131755103;

    public final static int joda_america_chicago = 2131755104;

    public final static int joda_america_chihuahua = 2131755105;

    public final static int joda_america_coral_harbour = 2131755106;

    public final static int joda_america_costa_rica = 2131755107;

    public final static int joda_america_creston = 2131755108;

    public final static int joda_america_cuiaba = 2131755109;

    public final static int joda_america_curacao = 2131755110;

    public final static int joda_america_danmarkshavn = 2131755111;

    public final static int joda_america_dawson = 2131755112;

    public final static int joda_america_dawson_creek = 2131755113;

    public final static int joda_america_denver = 2131755114;

    public final static int joda_america_detroit = 2131755115;

    public final static int joda_america_dominica = 2131755116;

    public final static int joda_america_edmonton = 2131755117;

    public final static int joda_america_eirunepe = 2131755118;

    public final static int joda_america_el_salvador = 2131755119;

    public final static int joda_america_ensenada = 2131755120;

    /**
     * The underscore has a lower character code than any lowercase letter. So fort_nelson
     * (2131755121) comes before fortaleza (2131755122). Likewise port_au_prince and port_of_spain
     * (2131755184, 2131755185) come before porto_velho (2131755186).
     */
    public final static int joda_america_fort_nelson = 2131755121;

    public final static int joda_america_fortaleza = 2131755122;

    public final static int joda_america_glace_bay = 2131755123;

    public final static int joda_america_godthab = 2131755124;

    public final static int joda_america_goose_bay = 2131755125;

    public final static int joda_america_grand_turk = 2131755126;

    public final static int joda_america_grenada = 2131755127;

    public final static int joda_america_guadeloupe = 2131755128;

    public final static int joda_america_guatemala = 2131755129;

    public final static int joda_america_guayaquil = 2131755130;

    public final static int joda_america_guyana = 2131755131;

    public final static int joda_america_halifax = 2131755132;

    public final static int joda_america_havana = 2131755133;

    public final static int joda_america_hermosillo = 2131755134;

    /**
     * The eight indiana_ entries run from indianapolis at 2131755135 to winamac at 2131755142,
     * directly after hermosillo. The kentucky_ and north_dakota_ groups further down are flattened
     * and ordered the same way.
     */
    public final static int joda_america_indiana_indianapolis = 2131755135;

    public final static int joda_america_indiana_knox = 2131755136;

    public final static int joda_america_indiana_marengo = 2131755137;

    public final static int joda_america_indiana_petersburg = 2131755138;

    public final static int joda_america_indiana_tell_city = 2131755139;

    public final static int joda_america_indiana_vevay = 2131755140;

    public final static int joda_america_indiana_vincennes = 2131755141;

    public final static int joda_america_indiana_winamac = 2131755142;

    public final static int joda_america_inuvik = 2131755143;

    public final static int joda_america_iqaluit = 2131755144;

    public final static int joda_america_jamaica = 2131755145;

    public final static int joda_america_juneau = 2131755146;

    public final static int joda_america_kentucky_louisville = 2131755147;

    public final static int joda_america_kentucky_monticello = 2131755148;

    public final static int joda_america_kralendijk = 2131755149;

    public final static int joda_america_la_paz = 2131755150;

    public final static int joda_america_lima = 2131755151;

    public final static int joda_america_los_angeles = 2131755152;

    public final static int joda_america_lower_princes = 2131755153;

    public final static int joda_america_maceio = 2131755154;

    public final static int joda_america_managua = 2131755155;

    public final static int joda_america_manaus = 2131755156;

    public final static int joda_america_marigot = 2131755157;

    public final static int joda_america_martinique = 2131755158;

    public final static int joda_america_matamoros = 2131755159;

    public final static int joda_america_mazatlan = 2131755160;

    public final static int joda_america_menominee = 2131755161;

    public final static int joda_america_merida = 2131755162;

    public final static int joda_america_metlakatla = 2131755163;

    public final static int joda_america_mexico_city = 2131755164;

    public final static int joda_america_miquelon = 2131755165;

    public final static int joda_america_moncton = 2131755166;

    public final static int joda_america_monterrey = 2131755167;

    public final static int joda_america_montevideo = 2131755168;

    public final static int joda_america_montreal = 2131755169;

    public final static int joda_america_montserrat = 2131755170;

    public final static int joda_america_nassau = 2131755171;

    public final static int joda_america_new_york = 2131755172;

    public final static int joda_america_nipigon = 2131755173;

    public final static int joda_america_nome = 2131755174;

    public final static int joda_america_noronha = 2131755175;

    public final static int joda_america_north_dakota_beulah = 2131755176;

    public final static int joda_america_north_dakota_center = 2131755177;

    public final static int joda_america_north_dakota_new_salem = 2131755178;

    public final static int joda_america_ojinaga = 2131755179;

    public final static int joda_america_panama = 2131755180;

    public final static int joda_america_pangnirtung = 2131755181;

    public final static int joda_america_paramaribo = 2131755182;

    public final static int joda_america_phoenix = 2131755183;

    public final static int joda_america_port_au_prince = 2131755184;

    public final static int joda_america_port_of_spain = 2131755185;

    public final static int joda_america_porto_velho = 2131755186;

    public final static int joda_america_puerto_rico = 2131755187;

    public final static int joda_america_punta_arenas = 2131755188;

    public final static int joda_america_rainy_river = 2131755189;

    public final static int joda_america_rankin_inlet = 2131755190;

    public final static int joda_america_recife = 2131755191;

    public final static int joda_america_regina = 2131755192;

    public final static int joda_america_resolute = 2131755193;

    public final static int joda_america_rio_branco = 2131755194;

    public final static int joda_america_rosario = 2131755195;

    public final static int joda_america_santarem = 2131755196;

    public final static int joda_america_santiago = 2131755197;

    public final static int joda_america_santo_domingo = 2131755198;

    public final static int joda_america_sao_paulo = 2131755199;

    public final static int joda_america_scoresbysund = 2131755200;

    public final static int joda_america_sitka = 2131755201;

    public final static int joda_america_st_barthelemy = 2131755202;

    public final static int joda_america_st_johns = 2131755203;

    public final static int joda_america_st_kitts = 2131755204;

    public final static int joda_america_st_lucia = 2131755205;

    public final static int joda_america_st_thomas = 2131755206;

    public final static int joda_america_st_vincent = 2131755207;

    /**
     * St_vincent (2131755207) comes before swift_current (2131755208) because 't' sorts below 'w'
     * at the second letter. For the same reason sitka (2131755201) comes before every st_ name.
     */
    public final static int joda_america_swift_current = 2131755208;

    public final static int joda_america_tegucigalpa = 2131755209;

    public final static int joda_america_thule = 2131755210;

    public final static int joda_america_thunder_bay = 2131755211;

    public final static int joda_america_tijuana = 2131755212;

    public final static int joda_america_toronto = 2131755213;

    public final static int joda_america_tortola = 2131755214;

    public final static int joda_america_vancouver = 2131755215;

    public final static int joda_america_whitehorse = 2131755216;

    public final static int joda_america_winnipeg = 2131755217;

    public final static int joda_america_yakutat = 2131755218;

    public final static int joda_america_yellowknife = 2131755219;

    /**
     * The joda_antarctica_ block takes 12 ids, 2131755220 to 2131755231, and
     * joda_arctic_longyearbyen alone holds 2131755232. Antarctica comes first because its second
     * letter 'n' sorts below the 'r' of arctic.
     */
    public final static int joda_antarctica_casey = 2131755220;

    public final static int joda_antarctica_davis = 2131755221;

    public final static int joda_antarctica_dumontdurville = 2131755222;

    public final static int joda_antarctica_macquarie = 2131755223;

    public final static int joda_antarctica_mawson = 2131755224;

    public final static int joda_antarctica_mcmurdo = 2131755225;

    public final static int joda_antarctica_palmer = 2131755226;

    public final static int joda_antarctica_rothera = 2131755227;

    public final static int joda_antarctica_south_pole = 2131755228;

    public final static int joda_antarctica_syowa = 2131755229;

    public final static int joda_antarctica_troll = 2131755230;

    public final static int joda_antarctica_vostok = 2131755231;

    public final static int joda_arctic_longyearbyen = 2131755232;

    /**
     * The joda_asia_ block spans 89 ids, 2131755233 to 2131755321. Within it, ho_chi_minh
     * (2131755264) comes before hong_kong (2131755265) because the underscore after "ho" sorts
     * below 'n'.
     */
    public final static int joda_asia_aden = 2131755233;

    public final static int joda_asia_almaty = 2131755234;

    public final static int joda_asia_amman = 2131755235;

    public final static int joda_asia_anadyr = 2131755236;

    public final static int joda_asia_aqtau = 2131755237;

    public final static int joda_asia_aqtobe = 2131755238;

    public final static int joda_asia_ashgabat = 2131755239;

    public final static int joda_asia_atyrau = 2131755240;

    public final static int joda_asia_baghdad = 2131755241;

    public final static int joda_asia_bahrain = 2131755242;

    public final static int joda_asia_baku = 2131755243;

    public final static int joda_asia_bangkok = 2131755244;

    public final static int joda_asia_barnaul = 2131755245;

    public final static int joda_asia_beirut = 2131755246;

    public final static int joda_asia_bishkek = 2131755247;

    public final static int joda_asia_brunei = 2131755248;

    public final static int joda_asia_chita = 2131755249;

    public final static int joda_asia_choibalsan = 2131755250;

    public final static int joda_asia_chongqing = 2131755251;

    public final static int joda_asia_chungking = 2131755252;

    public final static int joda_asia_colombo = 2131755253;

    public final static int joda_asia_damascus = 2131755254;

    public final static int joda_asia_dhaka = 2131755255;

    public final static int joda_asia_dili = 2131755256;

    public final static int joda_asia_dubai = 2131755257;

    public final static int joda_asia_dushanbe = 2131755258;

    public final static int joda_asia_famagusta = 2131755259;

    public final static int joda_asia_gaza = 2131755260;

    public final static int joda_asia_hanoi = 2131755261;

    public final static int joda_asia_harbin = 2131755262;

    public final static int joda_asia_hebron = 2131755263;

    public final static int joda_asia_ho_chi_minh = 2131755264;

    public final static int joda_asia_hong_kong = 2131755265;

    public final static int joda_asia_hovd = 2131755266;

    public final static int joda_asia_irkutsk = 2131755267;

    public final static int joda_asia_istanbul = 2131755268;

    public final static int joda_asia_jakarta = 2131755269;

    public final static int joda_asia_jayapura = 2131755270;

    public final static int joda_asia_jerusalem = 2131755271;

    public final static int joda_asia_kabul = 2131755272;

    public final static int joda_asia_kamchatka = 2131755273;

    public final static int joda_asia_karachi = 2131755274;

    public final static int joda_asia_kashgar = 2131755275;

    public final static int joda_asia_kathmandu = 2131755276;

    public final static int joda_asia_khandyga = 2131755277;

    public final static int joda_asia_kolkata = 2131755278;

    public final static int joda_asia_krasnoyarsk = 2131755279;

    public final static int joda_asia_kuala_lumpur = 2131755280;

    public final static int joda_asia_kuching = 2131755281;

    public final static int joda_asia_kuwait = 2131755282;

    public final static int joda_asia_macau = 2131755283;

    public final static int joda_asia_magadan = 2131755284;

    public final static int joda_asia_makassar = 2131755285;

    public final static int joda_asia_manila = 2131755286;

    public final static int joda_asia_muscat = 2131755287;

    public final static int joda_asia_nicosia = 2131755288;

    public final static int joda_asia_novokuznetsk = 2131755289;

    public final static int joda_asia_novosibirsk = 2131755290;

    public final static int joda_asia_omsk = 2131755291;

    public final static int joda_asia_oral = 2131755292;

    public final static int joda_asia_phnom_penh = 2131755293;

    public final static int joda_asia_pontianak = 2131755294;

    public final static int joda_asia_pyongyang = 2131755295;

    public final static int joda_asia_qatar = 2131755296;

    public final static int joda_asia_qyzylorda = 2131755297;

    public final static int joda_asia_riyadh = 2131755298;

    public final static int joda_asia_sakhalin = 2131755299;

    public final static int joda_asia_samarkand = 2131755300;

    public final static int joda_asia_seoul = 2131755301;

    public final static int joda_asia_shanghai = 2131755302;

    public final static int joda_asia_singapore = 2131755303;

    public final static int joda_asia_srednekolymsk = 2131755304;

    public final static int joda_asia_taipei = 2131755305;

    public final static int joda_asia_tashkent = 2131755306;

    public final static int joda_asia_tbilisi = 2131755307;

    public final static int joda_asia_tehran = 2131755308;

    public final static int joda_asia_tel_aviv = 2131755309;

    public final static int joda_asia_thimphu = 2131755310;

    public final static int joda_asia_tokyo = 2131755311;

    public final static int joda_asia_tomsk = 2131755312;

    public final static int joda_asia_ulaanbaatar = 2131755313;

    public final static int joda_asia_urumqi = 2131755314;

    public final static int joda_asia_ust_nera = 2131755315;

    public final static int joda_asia_vientiane = 2131755316;

    public final static int joda_asia_vladivostok = 2131755317;

    public final static int joda_asia_yakutsk = 2131755318;

    public final static int joda_asia_yangon = 2131755319;

    public final static int joda_asia_yekaterinburg = 2131755320;

    public final static int joda_asia_yerevan = 2131755321;

    /**
     * The joda_atlantic_ block holds 11 ids from 2131755322, and joda_australia_ takes the next
     * 12, 2131755333 to 2131755344. Atlantic stays ahead because 't' sorts below 'u' at the second
     * letter.
     */
    public final static int joda_atlantic_azores = 2131755322;

    public final static int joda_atlantic_bermuda = 2131755323;

    public final static int joda_atlantic_canary = 2131755324;

    public final static int joda_atlantic_cape_verde = 2131755325;

    public final static int joda_atlantic_faroe = 2131755326;

    public final static int joda_atlantic_jan_mayen = 2131755327;

    public final static int joda_atlantic_madeira = 2131755328;

    public final static int joda_atlantic_reykjavik = 2131755329;

    public final static int joda_atlantic_south_georgia = 2131755330;

    public final static int joda_atlantic_st_helena = 2131755331;

    public final static int joda_atlantic_stanley = 2131755332;

    public final static int joda_australia_adelaide = 2131755333;

    public final static int joda_australia_brisbane = 2131755334;

    public final static int joda_australia_broken_hill = 2131755335;

    public final static int joda_australia_currie = 2131755336;

    public final static int joda_australia_darwin = 2131755337;

    public final static int joda_australia_eucla = 2131755338;

    public final static int joda_australia_hobart = 2131755339;

    public final static int joda_australia_lindeman = 2131755340;

    public final static int joda_australia_lord_howe = 2131755341;

    public final static int joda_australia_melbourne = 2131755342;

    public final static int joda_australia_perth = 2131755343;

    public final static int joda_australia_sydney = 2131755344;

    /**
     * Names with no region part are not set apart; they are sorted in with the rest. So joda_cet
     * (2131755345) sits between the australia_ and etc_ blocks. Later, joda_hst, joda_keep and
     * joda_met fall among the europe_, indian_ and pacific_ blocks by plain character order.
     */
    public final static int joda_cet = 2131755345;

    public final static int joda_cst6cdt = 2131755346;

    public final static int joda_eet = 2131755347;

    public final static int joda_est = 2131755348;

    /**
     * Joda_eet (2131755347) comes before joda_est (2131755348) because 'e' sorts below 's'.
     * Joda_est then comes before joda_est5edt (2131755349) because it is a prefix of it.
     */
    public final static int joda_est5edt = 2131755349;

    public final static int joda_etc_gmt = 2131755350;

    /**
     * Numeric suffixes are ordered as text, not as numbers. Gmt_1 is 2131755351, gmt_10 to gmt_14
     * take 2131755352 to 2131755356, and gmt_2 only follows at 2131755357. So an id can't be
     * worked out from its suffix: gmt_2 is not gmt_1 plus one.
     */
    public final static int joda_etc_gmt_1 = 2131755351;

    public final static int joda_etc_gmt_10 = 2131755352;

    public final static int joda_etc_gmt_11 = 2131755353;

    public final static int joda_etc_gmt_12 = 2131755354;

    public final static int joda_etc_gmt_13 = 2131755355;

    public final static int joda_etc_gmt_14 = 2131755356;

    public final static int joda_etc_gmt_2 = 2131755357;

    public final static int joda_etc_gmt_3 = 2131755358;

    public final static int joda_etc_gmt_4 = 2131755359;

    public final static int joda_etc_gmt_5 = 2131755360;

    public final static int joda_etc_gmt_6 = 2131755361;

    public final static int joda_etc_gmt_7 = 2131755362;

    public final static int joda_etc_gmt_8 = 2131755363;

    public final static int joda_etc_gmt_9 = 2131755364;

    /**
     * The gmtplus entries start at 2131755365, right after gmt_9 at 2131755364, because 'p' sorts
     * above '_'. There are 12 of them, ending with gmtplus9 at 2131755376, and their suffixes
     * follow the same text ordering.
     */
    public final static int joda_etc_gmtplus1 = 2131755365;

    public final static int joda_etc_gmtplus10 = 2131755366;

    public final static int joda_etc_gmtplus11 = 2131755367;

    public final static int joda_etc_gmtplus12 = 2131755368;

    public final static int joda_etc_gmtplus2 = 2131755369;

    public final static int joda_etc_gmtplus3 = 2131755370;

    public final static int joda_etc_gmtplus4 = 2131755371;

    public final static int joda_etc_gmtplus5 = 2131755372;

    public final static int joda_etc_gmtplus6 = 2131755373;

    public final static int joda_etc_gmtplus7 = 2131755374;

    public final static int joda_etc_gmtplus8 = 2131755375;

    public final static int joda_etc_gmtplus9 = 2131755376;

    /**
     * Uct (2131755377) and utc (2131755378) differ only by swapped letters. 'C' sorts below 't' at
     * the second character, so uct takes the lower number. This closes the etc_ block, which holds
     * 29 ids from 2131755350.
     */
    public final static int joda_etc_uct = 2131755377;

    public final static int joda_etc_utc = 2131755378;

    /**
     * The joda_europe_ block is the second largest, 63 ids from 2131755379 to 2131755441. It comes
     * after etc_ because 't' sorts below 'u' at the second letter.
     */
    public final static int joda_europe_amsterdam = 2131755379;

    public final static int joda_europe_andorra = 2131755380;

    public final static int joda_europe_astrakhan = 2131755381;

    public final static int joda_europe_athens = 2131755382;

    public final static int joda_europe_belfast = 2131755383;

    public final static int joda_europe_belgrade = 2131755384;

    public final static int joda_europe_berlin = 2131755385;

    public final static int joda_europe_bratislava = 2131755386;

    public final static int joda_europe_brussels = 2131755387;

    public final static int joda_europe_bucharest = 2131755388;

    public final static int joda_europe_budapest = 2131755389;

    public final static int joda_europe_busingen = 2131755390;

    public final static int joda_europe_chisinau = 2131755391;

    public final static int joda_europe_copenhagen = 2131755392;

    public final static int joda_europe_dublin = 2131755393;

    public final static int joda_europe_gibraltar = 2131755394;

    public final static int joda_europe_guernsey = 2131755395;

    public final static int joda_europe_helsinki = 2131755396;

    public final static int joda_europe_isle_of_man = 2131755397;

    /**
     * Equal last words under different prefixes stay separate: joda_asia_istanbul is 2131755268
     * and joda_europe_istanbul is 2131755398. Likewise joda_asia_nicosia is 2131755288 and
     * joda_europe_nicosia is 2131755413. The full field name, not its last word, decides the id.
     */
    public final static int joda_europe_istanbul = 2131755398;

    public final static int joda_europe_jersey = 2131755399;

    public final static int joda_europe_kaliningrad = 2131755400;

    public final static int joda_europe_kiev = 2131755401;

    public final static int joda_europe_kirov = 2131755402;

    public final static int joda_europe_lisbon = 2131755403;

    public final static int joda_europe_ljubljana = 2131755404;

    public final static int joda_europe_london = 2131755405;

    public final static int joda_europe_luxembourg = 2131755406;

    public final static int joda_europe_madrid = 2131755407;

    public final static int joda_europe_malta = 2131755408;

    public final static int joda_europe_mariehamn = 2131755409;

    public final static int joda_europe_minsk = 2131755410;

    public final static int joda_europe_monaco = 2131755411;

    public final static int joda_europe_moscow = 2131755412;

    public final static int joda_europe_nicosia = 2131755413;

    public final static int joda_europe_oslo = 2131755414;

    public final static int joda_europe_paris = 2131755415;

    public final static int joda_europe_podgorica = 2131755416;

    public final static int joda_europe_prague = 2131755417;

    public final static int joda_europe_riga = 2131755418;

    public final static int joda_europe_rome = 2131755419;

    public final static int joda_europe_samara = 2131755420;

    public final static int joda_europe_san_marino = 2131755421;

    public final static int joda_europe_sarajevo = 2131755422;

    public final static int joda_europe_saratov = 2131755423;

    public final static int joda_europe_simferopol = 2131755424;

    public final static int joda_europe_skopje = 2131755425;

    public final static int joda_europe_sofia = 2131755426;

    public final static int joda_europe_stockholm = 2131755427;

    public final static int joda_europe_tallinn = 2131755428;

    public final static int joda_europe_tirane = 2131755429;

    public final static int joda_europe_tiraspol = 2131755430;

    public final static int joda_europe_ulyanovsk = 2131755431;

    public final static int joda_europe_uzhgorod = 2131755432;

    public final static int joda_europe_vaduz = 2131755433;

    public final static int joda_europe_vatican = 2131755434;

    public final static int joda_europe_vienna = 2131755435;

    public final static int joda_europe_vilnius = 2131755436;

    public final static int joda_europe_volgograd = 2131755437;

    public final static int joda_europe_warsaw = 2131755438;

    public final static int joda_europe_zagreb = 2131755439;

    public final static int joda_europe_zaporozhye = 2131755440;

    public final static int joda_europe_zurich = 2131755441;

    public final static int joda_hst = 2131755442;

    /**
     * The joda_indian_ block covers 11 ids, 2131755443 to 2131755453. It comes after joda_hst
     * (2131755442) because 'h' sorts below 'i'.
     */
    public final static int joda_indian_antananarivo = 2131755443;

    public final static int joda_indian_chagos = 2131755444;

    public final static int joda_indian_christmas = 2131755445;

    public final static int joda_indian_cocos = 2131755446;

    public final static int joda_indian_comoro = 2131755447;

    public final static int joda_indian_kerguelen = 2131755448;

    public final static int joda_indian_mahe = 2131755449;

    public final static int joda_indian_maldives = 2131755450;

    public final static int joda_indian_mauritius = 2131755451;

    public final static int joda_indian_mayotte = 2131755452;

    public final static int joda_indian_reunion = 2131755453;

    public final static int joda_keep = 2131755454;

    public final static int joda_met = 2131755455;

    public final static int joda_mst = 2131755456;

    public final static int joda_mst7mdt = 2131755457;

    /**
     * Joda_pacific_ is the last multi-entry block, 39 ids from apia at 2131755458 to wallis at
     * 2131755496. Pago_pago (2131755485) comes before palau (2131755486) because 'g' sorts below
     * 'l' at the third letter.
     */
    public final static int joda_pacific_apia = 2131755458;

    public final static int joda_pacific_auckland = 2131755459;

    public final static int joda_pacific_bougainville = 2131755460;

    public final static int joda_pacific_chatham = 2131755461;

    public final static int joda_pacific_chuuk = 2131755462;

    public final static int joda_pacific_easter = 2131755463;

    public final static int joda_pacific_efate = 2131755464;

    public final static int joda_pacific_enderbury = 2131755465;

    public final static int joda_pacific_fakaofo = 2131755466;

    public final static int joda_pacific_fiji = 2131755467;

    public final static int joda_pacific_funafuti = 2131755468;

    public final static int joda_pacific_galapagos = 2131755469;

    public final static int joda_pacific_gambier = 2131755470;

    public final static int joda_pacific_guadalcanal = 2131755471;

    public final static int joda_pacific_guam = 2131755472;

    public final static int joda_pacific_honolulu = 2131755473;

    public final static int joda_pacific_johnston = 2131755474;

    public final static int joda_pacific_kiritimati = 2131755475;

    public final static int joda_pacific_kosrae = 2131755476;

    public final static int joda_pacific_kwajalein = 2131755477;

    public final static int joda_pacific_majuro = 2131755478;

    public final static int joda_pacific_marquesas = 2131755479;

    public final static int joda_pacific_midway = 2131755480;

    public final static int joda_pacific_nauru = 2131755481;

    public final static int joda_pacific_niue = 2131755482;

    public final static int joda_pacific_norfolk = 2131755483;

    public final static int joda_pacific_noumea = 2131755484;

    public final static int joda_pacific_pago_pago = 2131755485;

    public final static int joda_pacific_palau = 2131755486;

    public final static int joda_pacific_pitcairn = 2131755487;

    public final static int joda_pacific_pohnpei = 2131755488;

    public final static int joda_pacific_port_moresby = 2131755489;

    public final static int joda_pacific_rarotonga = 2131755490;

    public final static int joda_pacific_saipan = 2131755491;

    public final static int joda_pacific_tahiti = 2131755492;

    public final static int joda_pacific_tarawa = 2131755493;

    public final static int joda_pacific_tongatapu = 2131755494;

    public final static int joda_pacific_wake = 2131755495;

    public final static int joda_pacific_wallis = 2131755496;

    /**
     * The three single names left, pst8pdt, wet and zoneinfomap, take 2131755497 to 2131755499.
     * Pst8pdt follows the pacific_ block because its second letter 's' sorts above 'a'.
     */
    public final static int joda_pst8pdt = 2131755497;

    public final static int joda_wet = 2131755498;

    /**
     * This is the highest id, 2131755499, equal to 2131755009 + 490, which makes it entry 491. If
     * the table's ordering rule is kept, a new name sorting after it takes 2131755500 and moves
     * nothing. A new name sorting earlier shifts every later id by one.
     */
    public final static int joda_zoneinfomap = 2131755499;

    /**
     * The only constructor is private and the class is final, so no instance can be made from
     * outside and no subclass can reach it. All access goes through the static fields; reading
     * intercom_sent, for example, yields 2131755013 without any object.
     */
    private R$raw() {}
}
