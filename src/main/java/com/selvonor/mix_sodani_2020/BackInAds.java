/*
 * Builds a fixed list of cross-promotion entries, each with a label, a drawable and a package
 * name, and returns one of them at random through getAd.
 */
package com.selvonor.mix_sodani_2020;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class BackInAds {

    private songs_ads Ad(){
        List<songs_ads> ads_data = new ArrayList<>();
        ads_data.add(new songs_ads("حمل تطبيق اروع اغاني يمنية 2021 بدون نت - اغاني جديدة",R.drawable.ads,"com.selvonor.yamani_mix_songs"));
        ads_data.add(new songs_ads("حمل تطبيق اروع اغاني يمنية 2021 بدون نت - اغاني جديدة",R.drawable.ads,"com.selvonor.yamani_mix_songs"));
        ads_data.add(new songs_ads("حمل تطبيق اروع اغاني صلاح الاخفش 2021 بدون نت - اغاني جديدة",R.drawable.ads2,"com.selvonor.salah_alakhfsh"));
        ads_data.add(new songs_ads("حمل تطبيق اروع اغاني ماريا قحطان 2021 بدون نت - اغاني جديدة",R.drawable.ads3,"com.selvonor.maria_qahdan"));
        ads_data.add(new songs_ads("حمل تطبيق اروع اغاني عراقية 2021 بدون نت - اغاني جديدة",R.drawable.ads4,"com.selvonor.mix_iraqi_2020"));
        ads_data.add(new songs_ads("حمل تطبيق اروع اغاني حسين الجسمي 2021 بدون نت - اغاني جديدة",R.drawable.ads5,"com.selvonor.Hussain_Al_Jassmi_2020"));

        Random rnd = new Random();
        // With six entries, nextInt(5) gives 0 to 4, so indexes 1 to 5 come back. Entries 0 and 1
        // are equal, so that ad can still appear. The list needs at least two entries, or
        // nextInt(0) throws.
        int randomIndex = rnd.nextInt(ads_data.size() - 1) + 1; // Index between 1 and size - 1, entry 0 is never picked

        return ads_data.get(randomIndex);
    }

    songs_ads getAd(){
        return Ad();
    }


}
