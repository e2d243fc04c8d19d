/*
 * Round-trips a list of Msg through an Android Parcel using Parceler's wrap and unwrap, as the app
 * would when handing messages across a bundle. One fully filled message and one
 * default-constructed message go in. Every string field, the four flags and the colour must come
 * back on new objects.
 */
package com.allerex.funnyjokessms;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerex.funnyjokessms.model.Msg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void messageListSurvivesAParcel() {
        // The fifteen strings are passed in the same order as the getters joined in the check
        // below, so a field swapped in either the constructor or the parcel shows as a misplaced
        // word.
        Msg msg = new Msg("7", "1", "12", "content", "author", "2026-01-01", "English", "3", "ld", "4", "ud", "5", "fd", "7", "Doctor");
        msg.setLike(true);
        msg.setPosted(true);
        msg.setFavorite(true);
        // 0xFF123456 has its top bit set, so as an int it is negative. The check confirms the sign
        // survives the parcel.
        msg.setColor(0xFF123456);
        Msg plain = new Msg();
        plain.setUnlike(true);
        List<Msg> messages = new ArrayList<>();
        messages.add(msg);
        messages.add(plain);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(messages), 0);
        // Rewinds to the start. Without it the read would begin at the end of the written data.
        parcel.setDataPosition(0);
        List<Msg> read = Parcels.unwrap(parcel.<Parcelable>readParcelable(getClass().getClassLoader()));

        Msg back = read.get(0);
        // A different object proves the list was rebuilt from the parcel, not handed back by
        // reference.
        assertNotSame(msg, back);
        assertEquals("7 1 12 content author 2026-01-01 English 3 ld 4 ud 5 fd 7 Doctor true false true true " + 0xFF123456,
                String.join(" ", back.getId(), back.getCatId(), back.getSubCatId(), back.getContent(), back.getAuthor(),
                        back.getDate(), back.getLanguage(), back.getLikeCount(), back.getLikeDate(), back.getUnlikeCount(),
                        back.getUnlikeDate(), back.getFavoriteCount(), back.getFavoriteDate(), back.getSize(), back.getCatName(),
                        "" + back.isLike(), "" + back.isUnlike(), "" + back.isFavorite(), "" + back.isPosted(), "" + back.getColor()));
        Msg other = read.get(1);
        // The plain message had only unlike set, so the other three flags must come back at their
        // false defaults.
        assertEquals("true false false false", other.isUnlike() + " " + other.isLike() + " " + other.isFavorite() + " " + other.isPosted());
    }
}
