/*
 * Turns a duration in milliseconds into localized text built from the seconds, minutes and hours
 * plural resources. The duration is rounded to the nearest second, and the non-zero parts are
 * joined with single spaces.
 */
package com.ixtavio.android.children.utils;

import android.content.Context;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class DurationFormatter {

    public static String formatDuration(Context context, int duration_in_ms) {
        // The value is rounded rather than truncated: 1499 ms gives 1 s and 1500 ms gives 2 s.
        int duration_in_s = Math.round(duration_in_ms / 1000.0f);
        String return_value;
        // Under a minute the text is seconds alone, so 0 ms produces a seconds count of 0.
        if(duration_in_s < 60) {
            return_value = context.getResources().getQuantityString(R.plurals.x_secondes, duration_in_s, duration_in_s) ;
        }
        else {
            // On passe en minutes
            int duration_in_min = duration_in_s / 60;
            
            if(duration_in_min < 60) {
                // C'est bon, nous ne sommes pas dans les heures
                int secondes = duration_in_s%60;
                
                if(secondes == 0) {
                    return_value = context.getResources().getQuantityString(R.plurals.x_minutes, duration_in_min, duration_in_min);
                }
                else {
                    // Example: 125 s gives 2 minutes followed by 5 seconds, while 120 s takes the
                    // branch above and shows minutes only.
                    return_value = String.format("%1$s %2$s", context.getResources().getQuantityString(R.plurals.x_minutes, duration_in_min, duration_in_min), context.getResources().getQuantityString(R.plurals.x_secondes, secondes, secondes)) ;
                }
            }
            else {
                // On calcule les heures, les minutes et les secondes restantes
                int heures = duration_in_min/60;
                int minutes = duration_in_min%60;
                int secondes = duration_in_s%60;

                // From one hour up, the hours part is always present and zero minutes or seconds
                // are left out. For example, 3725 s gives 1 h 2 min 5 s, 3600 s gives hours only,
                // and 3605 s gives hours then seconds.
                return_value = context.getResources().getQuantityString(R.plurals.x_hours, heures, heures);
                if(minutes == 0) {
                    if(secondes != 0) {
                        return_value = String.format("%1$s %2$s", return_value, context.getResources().getQuantityString(R.plurals.x_secondes, secondes, secondes));
                    }
                }
                else {
                    if(secondes == 0) {
                        // On met les minutes
                        return_value =  String.format("%1$s %2$s", return_value,context.getResources().getQuantityString(R.plurals.x_minutes, minutes, minutes));
                    }
                    else {
                        return_value =  String.format("%1$s %2$s %3$s", return_value,context.getResources().getQuantityString(R.plurals.x_minutes, minutes, minutes), context.getResources().getQuantityString(R.plurals.x_secondes, secondes, secondes));
                    }
                }
            }
        }

        return return_value;
    }

}
