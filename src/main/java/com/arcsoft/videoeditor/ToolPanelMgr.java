/*
 * Owns the one tool panel that matches the activity's launch mode: 2 builds a cover panel, 1 a
 * trim panel and 0 an edit panel, and any other mode builds none. The constructor creates the
 * panel and shows its layout inside the base panel layout. Init hands the panel the storyboard,
 * key-up events and notifications are passed on to it, and UnInit releases it along with the
 * activity and layout references. The options menu hooks do nothing and return false.
 */
package com.arcsoft.videoeditor;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.videoeditor.toolpanel.CoverToolPanel;
import com.arcsoft.videoeditor.toolpanel.EditToolPanel;
import com.arcsoft.videoeditor.toolpanel.IToolPanel;
import com.arcsoft.videoeditor.toolpanel.TrimToolPanel;
import com.arcsoft.videoeditor.util.IBase;
import com.arcsoft.videoeditor.util.IHasOptionsMenu;
import com.arcsoft.videoeditor.util.UtilFunc;

import evmetia.veenginev4.session.MStoryboardSession;

public class ToolPanelMgr implements IBase, IHasOptionsMenu {

    private static final String LOG_TAG = "ToolPanelMgr";

    public Activity m_Activity = null;
    private MStoryboardSession m_StoryboardSession = null;
    /**
     * Container looked up by resource name; addToolPanel does nothing if it is null.
     */
    public RelativeLayout m_BasePanelLayout = null;

    private CoverToolPanel mCoverToolPanel = null;
    private TrimToolPanel mTrimToolPanel = null;
    private EditToolPanel mEditToolPanel = null;

    public ToolPanelMgr(Activity activity) {

        m_Activity = activity;

        m_BasePanelLayout = (RelativeLayout) m_Activity
                .findViewById(UtilFunc.getResId(m_Activity, "VE_RelativeLayout_Panel_Base", "id"));


        /********************init tool panels*******************/
        switch (((BaseActivity)m_Activity).getLaunchMode()) {
            case 2:
                if (null == mCoverToolPanel) {
                    mCoverToolPanel = new CoverToolPanel(m_Activity);
                    addToolPanel(mCoverToolPanel);
                }
                break;
            // The trim and edit panels build their UI right after their layout is added, and the
            // edit panel initialises its gallery first; the cover panel does no extra setup here.
            case 1:
                if (null == mTrimToolPanel) {
                    mTrimToolPanel = new TrimToolPanel(m_Activity);
                    addToolPanel(mTrimToolPanel);
                    mTrimToolPanel.initUILayout();
                }
                break;
            case 0:
                if (null == mEditToolPanel) {
                    mEditToolPanel = new EditToolPanel(m_Activity);
                    addToolPanel(mEditToolPanel);
                    mEditToolPanel.initGallery();
                    mEditToolPanel.initUILayout();
                }
                break;
            default:
                break;
            }
    }

    /**
     * A panel that already has a layout is only made visible, not added again. Otherwise its XML
     * layout is inflated and appended to the base layout. Returns early when the panel, the
     * activity or the base layout is null.
     */
    private void addToolPanel(IToolPanel panel) {

        if (null == panel || null == m_Activity || null == m_BasePanelLayout) {
            return;
        }

        View view = panel.GetLayout();
        if (null == view) {
            int panelId = panel.GetXMLId();
            view = View.inflate(m_Activity, panelId, null);
            if (null == view) {
                return;
            }

            m_BasePanelLayout.addView(view);
        }

        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the storyboard and passes it to the trim or edit panel; the cover panel's Init takes
     * no argument. Always returns 0, including when the launch mode built no panel.
     */
    public int Init(MStoryboardSession storyboard) {

        m_StoryboardSession = storyboard;
        
        switch (((BaseActivity)m_Activity).getLaunchMode()) {
        case 2:
            if (null != mCoverToolPanel) {
                mCoverToolPanel.Init();
            }
            break;
        case 1:
            if (null != mTrimToolPanel) {
                mTrimToolPanel.Init(m_StoryboardSession);
            }
            break;
        case 0:
            if (null != mEditToolPanel) {
                mEditToolPanel.Init(m_StoryboardSession);
            }
            break;
        default:
            break;

        }

        return 0;
    }

    /**
     * Empty: configuration changes are not forwarded to the panels.
     */
    public void OnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean OnCreateOptionsMenu(Menu menu) {

        return false;
    }

    @Override
    public boolean OnOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void OnOptionsMenuClosed(Menu menu) {

    }

    @Override
    public boolean OnPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Releases whichever panel exists and drops the activity and layout references. onKeyUp and
     * updatedFadeOutMode rely on the references released here, so they must not run afterwards.
     */
    public void UnInit() {

        /***********************destroy all the tool panels******************************/
        if (null != mCoverToolPanel) {
            mCoverToolPanel.UnInit();
            mCoverToolPanel = null;
        }
        if (null != mTrimToolPanel) {
            mTrimToolPanel.UnInit();
            mTrimToolPanel = null;
        }
        if (null != mEditToolPanel) {
            mEditToolPanel.UnInit();
            mEditToolPanel = null;
        }

        m_Activity = null;

        m_BasePanelLayout = null;
    }

    /**
     * Forwards to the panel for the current launch mode without a null check, so it expects the
     * constructor to have built that panel; unknown modes return false.
     */
    public boolean onKeyUp (int keyCode, KeyEvent event) {
        int launchMode = ( (BaseActivity) m_Activity).getLaunchMode();
        switch (launchMode) {
        case 2:
            return mCoverToolPanel.OnKeyUp(keyCode, event);
        case 1:
            return mTrimToolPanel.OnKeyUp(keyCode, event);
        case 0:
            return mEditToolPanel.OnKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    /**
     * Forwards to the first existing panel in the order cover, trim, edit; since at most one is
     * built, that is the current mode's panel. Returns 0 whether or not any panel received the
     * call.
     */
    @Override
    public int onNotify(int cmd, Object param) {

        if (null != mCoverToolPanel) {
            mCoverToolPanel.onNotify(cmd, param);
            return 0;
        } else if (null != mTrimToolPanel) {
            mTrimToolPanel.onNotify(cmd, param);
            return 0;
        } else if (null != mEditToolPanel) {
            mEditToolPanel.onNotify(cmd, param);
            return 0;
        }

        return 0;
    }

    /**
     * Only the edit panel supports this, so it expects launch mode 0.
     */
    public void updatedFadeOutMode() {
        mEditToolPanel.updatedFadeOutMode();
    }
}
