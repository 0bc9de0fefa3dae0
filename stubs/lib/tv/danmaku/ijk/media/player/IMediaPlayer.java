// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer: a player, its "unknown error"
// code and the listeners it reports to. The com.zt.player stand-in is the only player; nothing is
// decoded.
package tv.danmaku.ijk.media.player;

/**
 * Only getDataSource here; ijkplayer's IMediaPlayer also declares start, pause, seekTo and more.
 */
public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;

    String getDataSource();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
