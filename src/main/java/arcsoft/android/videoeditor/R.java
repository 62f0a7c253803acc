package arcsoft.android.videoeditor;

public final class R {
}
