/*
 * Error code constants passed to the logging helpers together with the caught exception, for
 * example Error130 when contract guessing or ad startup fails, Error118 when Unity ad setup fails
 * and Error119 when an interstitial cannot be shown. Each constant's value is "App" followed by
 * the same three digits as its name, so a logged code maps straight back to its constant.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbgameengine.ArbMessageGame;

/**
 * Codes below 200 and from 200 up form two groups. Some numbers in each range have no constant, so
 * adding a code means picking an unused number in the right range and keeping the name and value
 * digits the same.
 */
public class Meg extends ArbMessageGame
{
// App -------------------------------------------> < 200
 public final static String Error000 = "App000",
							Error002 = "App002", Error003 = "App003", Error004 = "App004",
							Error006 = "App006", Error007 = "App007", Error008 = "App008", 
							Error009 = "App009", Error010 = "App010", Error011 = "App011",
							Error012 = "App012", Error013 = "App013", Error014 = "App014",
							Error015 = "App015", Error016 = "App016", Error017 = "App017",
							Error018 = "App018", Error019 = "App019", Error020 = "App020",
							Error021 = "App021",
							Error051 = "App051", Error052 = "App052",
		 					Error053 = "App053", Error054 = "App054", Error055 = "App055",
							Error056 = "App056", Error057 = "App057",
							Error100 = "App100", Error101 = "App101", Error103 = "App103",
							Error104 = "App104", Error105 = "App105", Error106 = "App106",
							Error107 = "App107", Error109 = "App109", Error110 = "App110",
							Error111 = "App111", Error112 = "App112", Error114 = "App114",
							Error115 = "App115", Error117 = "App117", Error118 = "App118",
							Error119 = "App119", Error120 = "App120", Error121 = "App121",
							Error122 = "App122", Error123 = "App123",
		 					Error124 = "App124", Error125 = "App125", Error126 = "App126",
							Error127 = "App127", Error128 = "App128", Error130 = "App130",
							Error131 = "App131", Error132 = "App132", Error133 = "App133",
							Error135 = "App135", Error136 = "App136", Error137 = "App137",
							Error138 = "App138", Error139 = "App139", Error140 = "App140",
							Error141 = "App141", Error142 = "App142", Error143 = "App143",
							Error144 = "App144", Error145 = "App145", Error146 = "App146",
							Error147 = "App147", Error148 = "App148", Error149 = "App149",
							Error150 = "App150", Error151 = "App151", Error152 = "App152",
							Error153 = "App153", Error154 = "App154", Error155 = "App155",
							Error156 = "App156", Error157 = "App157",
							Error160 = "App160", Error161 = "App161",
// >= 200 -------------------------------------------> 
					 Error200 = "App200",
		 			 Error201 = "App201", Error202 = "App202", Error203 = "App203", Error205 = "App205",
		 			 Error207 = "App207", Error208 = "App208", Error209 = "App209",
		 Error210 = "App210", Error211 = "App211", Error212 = "App212", Error213 = "App213",
		 Error214 = "App214", Error215 = "App215", Error216 = "App216", Error218 = "App218",
		 Error219 = "App219", Error220 = "App220", Error221 = "App221",
		 Error223 = "App223", Error224 = "App224", Error225 = "App225", Error226 = "App226",
		 Error227 = "App227", Error228 = "App228", Error229 = "App229";
}
