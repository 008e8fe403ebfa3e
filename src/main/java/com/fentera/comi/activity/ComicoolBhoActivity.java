/*
 * Turns an incoming view URI into an in-app screen and then closes itself. The URI path picks the
 * target: a comic's details page, the reader for one episode, or the main screen on a named tab.
 * Any other path, a missing or zero ID, or an ID that fails to parse falls back to the main screen
 * on the comic tab. The chosen intent gets the ikey_is_from_bho extra and is launched with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fentera.comi.Intents;
import com.fentera.comi.toolbox.TextTool;

public class ComicoolBhoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        new StringBuilder("onCreate: ").append(intent.getDataString());
        Intents.Builder builder = null;
        // A URI with no path skips the switch and goes straight to the fallback below.
        if (uri != null && !TextTool.isEmpty(uri.getPath())) {
            String path = uri.getPath();
            switch (path) {
                case "/smart_open/detail.php":
                    // Long.valueOf throws NumberFormatException for text such as "12a", and
                    // getQueryParameter throws UnsupportedOperationException for a
                    // non-hierarchical URI; both are logged and leave builder null, so the main
                    // screen opens.
                    try {
                        String comicIdStr = uri.getQueryParameter("comicid");
                        if (!TextTool.isEmpty(comicIdStr)) {
                            long comicId = Long.valueOf(comicIdStr);
                            // comicid=0 is treated like a missing ID and also leads to the
                            // fallback.
                            if (comicId != 0) {
                                builder = new Intents.Builder(this, DetailsPageActivity.class);
                                builder.setComicId(comicId, "external_bho");
                                builder.setStatArea(0L, "BHO调用");
                            }
                        }
                    } catch (NumberFormatException | UnsupportedOperationException err) {
                        err.printStackTrace();
                    }
                    break;
                case "/smart_open/read.php":
                    try {
                        String epIdStr = uri.getQueryParameter("epid");
                        String comicIdStr = uri.getQueryParameter("comicid");
                        // The reader needs both IDs; if either is missing or zero, the main screen
                        // opens instead.
                        if (!TextTool.isEmpty(comicIdStr) && !TextTool.isEmpty(epIdStr)) {
                            long comicId = Long.valueOf(comicIdStr);
                            long epId = Long.valueOf(epIdStr);
                            if (comicId != 0 && epId != 0) {
                                builder = new Intents.Builder(this, CoolReaderActivity.class);
                                builder.setComicAndEpId(comicId, epId, "external_bho");
                                builder.setStatArea(0L, "BHO调用");
                            }
                        }
                    } catch (NumberFormatException | UnsupportedOperationException err) {
                        err.printStackTrace();
                    }
                    break;
                case "/smart_open/main.php":
                    // This path always opens the main screen; the tab parameter only chooses which
                    // tab is set.
                    String tabStr = uri.getQueryParameter("tab");
                    builder = new Intents.Builder(this, MainActivity.class);
                    int tabIndex = 0;
                    if (!TextTool.isEmpty(tabStr)) {
                        // Tab names map to indexes 0 to 3 and unknown names to -1, and the second
                        // switch maps the index back to a tab name, so tab=rank gives 2 and
                        // setTab("rank"), while tab=foo gives -1 and the comic tab.
                        switch (tabStr) {
                            case "comic":
                                tabIndex = 0;
                                break;
                            case "timeline":
                                tabIndex = 1;
                                break;
                            case "rank":
                                tabIndex = 2;
                                break;
                            case "bookcase":
                                tabIndex = 3;
                                break;
                            default:
                                tabIndex = -1;
                                break;
                        }
                        switch (tabIndex) {
                            case 0:
                                builder.setTab("comic");
                                break;
                            case 1:
                                builder.setTab("timeline");
                                break;
                            case 2:
                                builder.setTab("rank");
                                break;
                            case 3:
                                builder.setTab("bookcase");
                                break;
                            default:
                                builder.setTab("comic");
                                break;
                        }
                    } else {
                        builder.setTab("comic");
                    }
                    break;
                default:
                    break;
            }
        }

        // Fallback for every case that did not build a target.
        if (builder == null) {
            builder = new Intents.Builder(this, MainActivity.class);
            builder.setTab("comic");
        }

        builder.intent.putExtra("ikey_is_from_bho", true);
        Intent i = builder.intent;
        // setFlags replaces any flags already on the intent; CLEAR_TOP removes the activities
        // above an existing instance of the target in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing keeps this pass-through screen off the back stack.
        finish();
    }
}
