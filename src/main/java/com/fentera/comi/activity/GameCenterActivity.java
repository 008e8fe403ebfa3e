/*
 * Lists the games from GameCenterTask in a ListView below a title bar. The title comes from the
 * launching intent. Loading is started once in onCreate, and the callback replaces the adapter's
 * list. Each onResume refreshes which games are installed, reports installs to the server, and
 * redraws the list. Tapping a row calls open, which picks one of three paths by the game's local
 * state: launch the game, install an APK already downloaded, or download the APK and install it.
 * The adapter's list is shared by the load callback, onResume, the click handler, and the download
 * callback.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.downloader.ComiFileDownloader;
import com.fentera.comi.task.business.FileDownloadTask;
import com.fentera.comi.task.business.GameCenterTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.widget.ComiTitleBar;

import java.io.File;
import java.util.List;

/**
 * Game center, opened from the "Mine" page: the games GameCenterTask lists; a tap opens an installed
 * game, installs a downloaded one, or downloads it (reported to the server) and then installs it.
 */
public class GameCenterActivity extends BaseActivity {
    ComiTitleBar titleBar;
    ListView listView;
    /**
     * Created once so the list view, the callbacks and onResume all use the same adapter and the
     * same games list.
     */
    final GameAdapter adapter = new GameAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        titleBar = new ComiTitleBar(this);
        titleBar.setTitle(Intents.getTitle(getIntent()));
        titleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                finish();
            }
        };
        content.addView(titleBar);
        listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map directly to list positions, so a click reads the same list the adapter
                // draws from.
                open(adapter.games.get(position));
            }
        });
        // A height of 0 with weight 1 makes the list fill the space left below the title bar.
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);

        GameCenterTask.loadGames(new GameCenterTask.GameCenterListener() {
            @Override
            public void onGamesLoaded(boolean showMiguGame, List<GameCenterTask.GameInfoItem> games) {
                // The loaded list replaces the old one rather than adding to it.
                adapter.games = games;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed() {
                ComiToast.show(R.string.list_load_failed);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a game installed meanwhile is reported and shown as installed
        GameCenterTask.updateLocalStatus(adapter.games);
        GameCenterTask.reportInstalled();
        adapter.notifyDataSetChanged();
    }

    final void open(final GameCenterTask.GameInfoItem game) {
        // A game is launched only if the installed version is at least the listed one. For
        // example, installed 5 and listed 6 means it is not launched, and the tap goes to install
        // or download instead.
        if (game.mLocalInstalledVersionCode >= game.version_code) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(game.package_name);
            // The launch intent is null when the package has no launcher entry, and then the tap
            // does nothing.
            if (launch != null) {
                startActivity(launch);
            }
        } else if (game.mLocalApkPath != null) {
            install(game.mLocalApkPath);
        } else {
            // The file path depends on both package and version, so a newer version downloads to a
            // different file.
            final String path = GameCenterTask.getApkPath(game.package_name, game.version_code);
            // The download is reported when it starts, whether or not it later succeeds.
            GameCenterTask.reportDownload(game.package_name, game.version_code);
            ComiFileDownloader.getInstance().startDownload(game.package_url, path, false, new FileDownloadTask.FileDownloadListener() {
                @Override
                public void onDownloadSuccess(String url, String localPath) {
                    // Remembering the path sends the next tap straight to install, without
                    // downloading again.
                    game.mLocalApkPath = localPath;
                    adapter.notifyDataSetChanged();
                    install(localPath);
                }

                @Override
                public void onDownloadProgress(String url, String localPath, long progress) {
                }

                @Override
                public void onDownloadFailed(String url, String localPath) {
                    // On failure no path is stored, so the next tap tries the download again.
                    ComiToast.show(R.string.download_failed);
                }
            });
        }
    }

    final void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system package installer handle the file.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * One row per game: its title, size and description.
     */
    static class GameAdapter extends BaseAdapter {
        List<GameCenterTask.GameInfoItem> games;

        @Override
        public int getCount() {
            // Before the games arrive, the list is null and shows no rows.
            return games == null ? 0 : games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused only when they are TextViews.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = ConvertTool.dpToPx(12);
            row.setPadding(padding, padding, padding, padding);
            GameCenterTask.GameInfoItem game = games.get(position);
            // The title and file size sit on the first line and the description on the second.
            row.setText(game.title + "  " + ConvertTool.formatFileSize(game.size) + "\n" + game.desc);
            return row;
        }
    }
}
