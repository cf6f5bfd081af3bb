/*
 * Turns the text typed into an AddMyHoldActivity search box into a cursor of matching stocks. It
 * picks one of three dbHelper lookups by the shape of the last comma-separated term, registers the
 * cursor with the activity, and stores the full typed text in selectedCode.
 */
package com.ixnelix.stock;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import java.sql.SQLException;

final class AddMyHoldQueryProvider implements
                FilterQueryProvider {
        final AddMyHoldActivity activity;

        AddMyHoldQueryProvider(final AddMyHoldActivity activity) {
                this.activity = activity;
        }

        @Override
        public final Cursor runQuery(final CharSequence constraint) {
                Cursor cursor = null;
                try {
                        if (constraint == null) {
                                return null;
                        }

                        String sSearch = constraint.toString();
                        // extract the real text inside the input control, if the
                        // edit has list of comma seperated values.
                        if (sSearch.contains(",")) {
                                // Only the text after the last comma is searched, so "600000,60"
                                // becomes "60". A trailing comma leaves an empty string, which
                                // neither pattern below matches, so it goes to findByName.
                                sSearch = sSearch.substring(sSearch
                                                .lastIndexOf(",") + 1);
                        }

                        // String.matches needs the whole term to fit, so "600519" or "-1.5" go to
                        // findByCode. Digit-only terms also fit the next pattern, so this test
                        // must come first.
                        if (sSearch.matches("-?\\d+\\.?\\d*")) {
                                // only digits
                                cursor = activity.dbHelper.findByCode(sSearch);
                        } else if (sSearch.matches("[a-z0-9*-]+$")) {
                                // only lower case + digits
                                cursor = activity.dbHelper.findByPinyin(sSearch);
                        } else {
                                // characters
                                cursor = activity.dbHelper.findByName(sSearch);
                        }
                        activity.startManagingCursor(cursor);
                        // selectedCode keeps the whole constraint, not the extracted last term.
                        activity.selectedCode = constraint.toString();
                } catch (final SQLException e) {
                        e.printStackTrace();
                }
                // The result is null when the constraint was null or the lookup threw.
                return cursor;
        }
}
