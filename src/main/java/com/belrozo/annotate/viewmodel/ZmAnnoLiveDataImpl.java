/*
 * Hands out one shared r02 instance per ZmAnnoLiveDataType, kept in two lazily filled caches: one
 * for the types accepted by the new-whiteboard getter and one for the types accepted by the
 * old-whiteboard getter. Each getter throws IllegalThreadStateException unless qv0.a() returns
 * true, then returns the cached instance or creates and stores one. Repeated calls for the same
 * type therefore return the same object. A type a getter does not list is passed to zf1.c, gets
 * null back and is never cached, so every later call for it runs the same path again.
 */
package com.belrozo.annotate.viewmodel;

import java.util.HashMap;

import us.zoom.proguard.qv0;
import us.zoom.proguard.r02;
import us.zoom.proguard.zf1;

public class ZmAnnoLiveDataImpl {

    /**
     * Cache for the old-whiteboard getter only. The two getters accept disjoint sets of types, so
     * a type found here never appears in the new-whiteboard map.
     */
    private final HashMap<ZmAnnoLiveDataType, r02> oldWhiteboardLiveDataMap = new HashMap<>();

    /**
     * Cache for the new-whiteboard getter. Neither map is synchronized, so the qv0.a() check at
     * the top of each getter is the only thing both rely on before touching it.
     */
    private final HashMap<ZmAnnoLiveDataType, r02> newWhiteboardLiveDataMap = new HashMap<>();

    public ZmAnnoLiveDataImpl() {
    }

    /**
     * Returns a cached or newly created r02 for a type in the new-whiteboard set, or null for any
     * other type. For example, passing AnnoColorPicked here yields null, although the
     * old-whiteboard getter accepts that type.
     */
    public r02 getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType type) {
        // This check runs before the map is touched, so a failing call leaves the cache unchanged.
        if (!qv0.a()) {
            throw new IllegalThreadStateException("getOrCreateNewWhiteboardLiveData does not run in main thread");
        }
        r02 liveData = newWhiteboardLiveDataMap.get(type);
        // A null from get means there is no entry yet, because only non-null values are ever
        // stored.
        if (liveData == null) {
           // Every accepted branch builds an identical empty r02. The chain only decides whether
           // the type is accepted, so adding a type means adding a branch here.
           if (type == ZmAnnoLiveDataType.AnnoNewShowWnd) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewHideWnd) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewDoLoading) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewStartWBMenu) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewEndWBMenu) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNotifyUI) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnDocTitleUpdated) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncResponseUserAvatar) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharing) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncResponseDASUserList) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncResponseChangeDASUserRole) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncResponseUserRemove) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharingLink) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncResoonseQueryUsers) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnAsyncRespondDeleteWhiteboard) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnFollowStatusUpdated) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnFollowerJoined) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnFollowerLeft) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewOnUserSummoned) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewShowMenuMulti) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewShowMenuScribble) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewShowMenuShape) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewShowMenuLine) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewShowMenuText) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewShowMenuNote) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewHideContextMenu) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdatePageList) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdateCurrentTool) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdatePenWidth) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdateCurrentToolWidth) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdateColor) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdateUndoRedoStatus) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewSetExportDisable) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewSetShareSheetVisible) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewCreateNote) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewCreateTextbox) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewTextBoxEndEditing) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewFinishTextNoteEdit) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.CDCTextEditingBegin) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.CDCTextEditingEnd) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.CDCTextEditingUpdate) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.CDCTextEditingSyncBound) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.CDCTextEditingSetTextAttribute) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewRefreshPageInfo) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewSaveStatueChanged) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoNewShowMenuTextEx) {
               liveData = new r02<>();
           } else {
               zf1.c("getOrCreateNewWhiteboardLiveData not find type=" + type.name());
           }
            // This skips caching for an unlisted type, so no null value is ever stored and the
            // lookup above stays meaningful.
            if (liveData != null) {
                newWhiteboardLiveDataMap.put(type, liveData);
            }
        }
        // For an accepted type, the same reference is returned on the first call and on every
        // later call.
        return liveData;
    }

    /**
     * This works like the new-whiteboard getter but accepts only five types and uses its own map.
     * Passing AnnoNewShowWnd here yields null.
     */
    public r02 getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType type) {
        // Like the other getter, this throws before any lookup, so a call that fails the check
        // never creates or caches an instance.
        if (!qv0.a()) {
            throw new IllegalThreadStateException("getOrCreateOldWhiteboardLiveData does not run in main thread");
        }
        r02 liveData = oldWhiteboardLiveDataMap.get(type);
        if (liveData == null) {
           // Five types are accepted: AnnoColorPicked, AnnoRepaint, AnnoBeginEdit,
           // AnnoDismissAllTip and AnnoTextBoxEndEditing. Each gets a fresh empty r02 the first
           // time it is requested.
           if (type == ZmAnnoLiveDataType.AnnoColorPicked) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoRepaint) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoBeginEdit) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoDismissAllTip) {
               liveData = new r02<>();
           } else if (type == ZmAnnoLiveDataType.AnnoTextBoxEndEditing) {
               liveData = new r02<>();
           } else {
               // An unlisted type is only reported through zf1.c. Its null result is returned to
               // the caller, who must handle it.
               zf1.c("getOrCreateOldWhiteboardLiveData not find type=" + type.name());
           }
            // Storing only non-null values keeps a later miss for an unlisted type on the same
            // reporting path.
            if (liveData != null) {
                oldWhiteboardLiveDataMap.put(type, liveData);
            }
        }
        // The caller receives either the shared instance for the type or null.
        return liveData;
    }

}
