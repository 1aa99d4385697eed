/*
 * Shows the user's reminders as a full-screen dialog fragment and lets them act on each reminded
 * message. Tabs for All, Upcoming and Past push a filter into the activity-scoped
 * MMRemindersViewModel, and its reminders LiveData drives the loading view, the empty view and the
 * RemindersAdapter. Taps, long presses and link clicks on rows arrive through the
 * OnMessageActionListener callbacks and branch on message type to image viewers, file viewers,
 * audio playback, meeting join, dialing or link handling. Audio playback shares playingMessage,
 * mediaPlayer, the volume fields and the proximity listener across the play, stop, timeout and
 * completion paths. Actions that need a runtime permission store a pending value, and the result
 * comes back through the event task manager to forwardPermissionResult, which replays them.
 */
package com.belrozo.videobox.view.mm

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.belrozo.videobox.MMImageListActivity
import com.belrozo.videobox.PBXSMSActivity
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZmCheckExistingCall
import com.belrozo.videobox.deeplink.DeepLinkViewModel
import com.belrozo.videobox.fragment.ChatAnchorLauncher
import com.belrozo.videobox.fragment.menu.LinkMenuItem
import com.belrozo.videobox.fragment.menu.MeetingNoMenuItem
import com.belrozo.videobox.livedata.RemindersLivedata
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr
import com.belrozo.videobox.sip.server.CmmSIPCallManager
import com.belrozo.videobox.view.JoinConfView
import com.belrozo.videobox.viewmodel.MMRemindersViewModel
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.receiver.HeadsetUtil
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.BaseDialogFragment
import us.zoom.proguard.ChatMessageUtils
import us.zoom.proguard.ContextMenuSheet
import us.zoom.proguard.DeepLinkHelper
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.DeleteMessageDialog
import us.zoom.proguard.DlpChecker
import us.zoom.proguard.EmojiFileUtils
import us.zoom.proguard.ErrorReporter
import us.zoom.proguard.FileIntegrationAuthChecker
import us.zoom.proguard.FileIntegrationResources
import us.zoom.proguard.ForwardMessageHelper
import us.zoom.proguard.JoinMeetingChecker
import us.zoom.proguard.LinkActionUtils
import us.zoom.proguard.LinkClickEvent
import us.zoom.proguard.LinkPreviewUrl
import us.zoom.proguard.MeetingNumberHelper
import us.zoom.proguard.MessageActionItem
import us.zoom.proguard.MessageDetailNavigator
import us.zoom.proguard.MessageDetailTabletNavigator
import us.zoom.proguard.MessageFileActions
import us.zoom.proguard.MessageFileUtils
import us.zoom.proguard.MessageMenuAdapter
import us.zoom.proguard.MessageMenuItem
import us.zoom.proguard.MessengerProvider
import us.zoom.proguard.MultiFileMenuAdapter
import us.zoom.proguard.MultiFileMenuItem
import us.zoom.proguard.PermissionDeniedDialog
import us.zoom.proguard.PersonalNotesUtils
import us.zoom.proguard.PhoneCapabilities
import us.zoom.proguard.PreferenceKeys
import us.zoom.proguard.ProfileNavigator
import us.zoom.proguard.ProfileTabletNavigator
import us.zoom.proguard.ReactionEmoji
import us.zoom.proguard.ReminderMessageItem
import us.zoom.proguard.RemindersAdapter
import us.zoom.proguard.RemindersFragmentBinding
import us.zoom.proguard.RemindersRepositoryProvider
import us.zoom.proguard.RemindersViewModelFactory
import us.zoom.proguard.Result
import us.zoom.proguard.SelectSessionFragment
import us.zoom.proguard.SelectSessionTabletFragment
import us.zoom.proguard.SendMessageHelper
import us.zoom.proguard.ShareFileHelper
import us.zoom.proguard.SimpleMessageDialog
import us.zoom.proguard.SipCallHelper
import us.zoom.proguard.SuspiciousLinkDialog
import us.zoom.proguard.TabletRouteHelper
import us.zoom.proguard.WebSignOnState
import us.zoom.proguard.WhiteboardPreviewHelper
import us.zoom.proguard.ZMAlertDialog
import us.zoom.proguard.ZmCollectionUtils
import us.zoom.proguard.ZmDeviceUtils
import us.zoom.proguard.ZmFileTypeUtils
import us.zoom.proguard.ZmFileUtils
import us.zoom.proguard.ZmKeyboardUtils
import us.zoom.proguard.ZmNetworkUtils
import us.zoom.proguard.ZmStringUtils
import us.zoom.proguard.ZmToast
import us.zoom.proguard.ZmUIUtils
import us.zoom.proguard.exhaustive
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.adapter.ZMMenuAdapter
import us.zoom.uicommon.model.EventAction
import us.zoom.uicommon.model.IUIElement
import us.zoom.videomeetings.R

/**
 * Acts as the row listener for the adapter, because it is passed as the second constructor
 * argument. It is also the proximity SensorEventListener that startMonitorProximity registers
 * while audio plays.
 */
class MMRemindersFragment : BaseDialogFragment(), MMThreadsRecyclerView.OnMessageActionListener, SensorEventListener {

    companion object {
        private const val TAG = "MMRemindersFragment"

        // The message types the image viewer shows: images and stickers.
        private val IMAGE_MESSAGE_TYPES = listOf(4, 5, 27, 28, 32, 33, 59, 60)

        /**
         * Request codes for the session picker. Results come back in onActivityResult:
         * REQUEST_SHARE_FILE leads to shareToSessions, and REQUEST_SHARE_MESSAGE leads to
         * forwardToSessions.
         */
        private const val REQUEST_SHARE_FILE = 101
        private const val REQUEST_SHARE_MESSAGE = 102

        /**
         * Passed to ForwardMessageHelper only when the first chosen target is the message's own
         * session. In every other case 0 and no fragment are passed.
         */
        private const val REQUEST_FORWARD_TO_CURRENT_SESSION = 103

        /**
         * Permission request codes. forwardPermissionResult matches each one and pairs it with a
         * pending field: SAVE_EMOJI uses pendingStickerFile, SAVE_STICKER_IMAGE uses
         * pendingSaveFile, SAVE_IMAGE uses pendingMessage and pendingFileIndex, and SAVE_VIDEO
         * uses pendingVideoMessage.
         */
        const val REQUEST_PERMISSION_SAVE_EMOJI = 104
        const val REQUEST_PERMISSION_SAVE_STICKER_IMAGE = 105
        const val REQUEST_PERMISSION_SAVE_IMAGE = 106
        private const val REQUEST_PERMISSION_SAVE_VIDEO = 107

        /**
         * CALL_PHONE is the plain phone-call permission used by callPhone. MAKE_CALL covers the
         * set that SipCallHelper reports as missing for makeCall.
         */
        private const val REQUEST_PERMISSION_CALL_PHONE = 1001
        private const val REQUEST_PERMISSION_MAKE_CALL = 2001

        /**
         * The same keys are written into the session picker params and read back from the result
         * extras in onActivityResult.
         */
        private const val ARG_SESSION_ID = "session_id"
        private const val ARG_MESSAGE_ID = "message_id"

        /**
         * When either key is present in the arguments, onViewCreated skips the disabled-reminders
         * check. The pair is also passed to highlightReminder.
         */
        const val ARG_NOTIFICATION_SESSION_ID = "notification_session_id"
        const val ARG_NOTIFICATION_SERVER_TIME = "notification_server_time"

        const val DEFAULT_DELAY_MILLIS = 2000L

        /**
         * Passed to SelectSessionTabletFragment as the name of the fragment that receives its
         * result.
         */
        private val FRAGMENT_NAME = MMRemindersFragment::class.java.name

        /**
         * Launches this fragment inside SimpleActivity, with optional notification arguments that
         * select a reminder to highlight.
         */
        fun show2(activity: ZMActivity, sessionId: String? = null, serverTime: Long? = null) {
            val fragmentArgs = Bundle().apply {
                // The session id is stored only when given, so a launch without notification
                // arguments meets the disabled-reminders check in onViewCreated.
                if (sessionId != null) {
                    putString(ARG_NOTIFICATION_SESSION_ID, sessionId)
                }
                if (serverTime != null) {
                    putLong(ARG_NOTIFICATION_SERVER_TIME, serverTime)
                }
            }

            SimpleActivity.show(
                activity,
                MMRemindersFragment::class.java.name,
                fragmentArgs,
                0,
                false,
                true
            )
        }
    }

    /**
     * Sticker file waiting for the storage permission requested by openFileOrImage. It is saved as
     * an image once REQUEST_PERMISSION_SAVE_STICKER_IMAGE is granted.
     */
    private var pendingSaveFile: File? = null
    /**
     * Sticker file waiting for the storage permission requested by saveStickerOrImage. It is saved
     * as a custom emoji once REQUEST_PERMISSION_SAVE_EMOJI is granted.
     */
    private var pendingStickerFile: File? = null
    /**
     * Message and file index kept together for a save-image call that waits on
     * REQUEST_PERMISSION_SAVE_IMAGE.
     */
    private var pendingMessage: MMMessageItem? = null
    private var pendingFileIndex = 0
    /**
     * Video waiting on REQUEST_PERMISSION_SAVE_VIDEO. The replay always uses file index 0,
     * whatever index the original call had.
     */
    private var pendingVideoMessage: MMMessageItem? = null
    /**
     * The single audio message being played, or null when nothing plays. playAudioMessage sets it.
     * stopPlayAudioMessage, onAudioPlayTimeout and the MediaPlayer completion listener clear it.
     */
    private var playingMessage: MMMessageItem? = null
    /**
     * Holds a player only for audio types other than 56 and 57. Those two types play through
     * IMAudioSessionMgr instead.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var currentDialog: Dialog? = null

    /**
     * Non-null from onCreateView until the end of onDestroyView. The binding getter throws outside
     * that window.
     */
    private var _binding: RemindersFragmentBinding? = null
    private val binding: RemindersFragmentBinding get() = _binding!!

    /**
     * Assigned in setupViewModel with the activity as the owner, so other fragments of the same
     * activity get this same instance.
     */
    private lateinit var viewModel: MMRemindersViewModel
    /**
     * Assigned only when onViewCreated gets past the disabled-reminders check, which is why
     * onPause and onResume test isInitialized first.
     */
    private lateinit var deepLinkingViewModel: DeepLinkViewModel

    /**
     * Number waiting for CALL_PHONE. forwardPermissionResult reads it with a non-null assertion.
     */
    private var pendingCallString: String? = null
    /**
     * Number waiting for the SIP call permissions. It is cleared only after a fully granted result
     * places the call.
     */
    private var pendingCallNumber: String? = null
    /**
     * At most one message menu is open at a time, because showMessageContextMenu dismisses the
     * previous one before building a new one.
     */
    private var contextMenu: ContextMenuSheet? = null

    private var multiContextMenu: ContextMenuSheet? = null

    /**
     * volumeAdjusted is true only when playAudioMessage raised the music stream. savedVolume holds
     * the level from before, and adjustedVolume the level it set. A value of -1 means not
     * captured.
     */
    private var volumeAdjusted = false
    private var savedVolume = -1
    private var adjustedVolume = -1

    /**
     * Posted to the main handler for types 56 and 57 so that playback state is cleared once
     * audioLength has passed.
     */
    private val stopAudioRunnable = Runnable {
        onAudioPlayTimeout()
    }
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built when the fragment is constructed, before viewModel is assigned. Its callbacks read
     * viewModel, so they only work once setupViewModel has run.
     */
    private val messageAdapter = RemindersAdapter(
        object : RemindersAdapter.Listener {
            override fun onEditReminder(reminderInfo: IMProtos.ReminderInfo) {
                // Falls back to option 0 when the view model returns no option for this reminder.
                val optionIndex = viewModel.getReminderTimeOption(reminderInfo) ?: 0
                if (activity == null) {
                    return
                }
                RemindMeSheetFragment.newInstance(reminderInfo.session, reminderInfo.svrTime, optionIndex)
                    .show(requireActivity().supportFragmentManager, "RemindMeSheetFragment")
            }

            override fun onRemoveReminder(reminderInfo: IMProtos.ReminderInfo) {
                // Stops any audio before the reminder list changes.
                stopPlayAudioMessage()

                // A false result from removeReminder only shows an error toast. The list is left
                // to the view model.
                if (!viewModel.removeReminder(reminderInfo)) {
                    ZmToast.show(getString(R.string.zm_mm_reminders_reminder_error_285622), 1)
                }
            }

            override fun onShowContextMenu(messageItem: MMMessageItem?) {
                if (messageItem != null) {
                    showMessageContextMenu(messageItem)
                }
            }

            override fun onDataLoaded(lastPosition: Int) {
                // scrollPending is a one-shot flag. It is cleared before scrolling, so later data
                // loads do not jump back to lastPosition.
                if (viewModel.scrollPending) {
                    viewModel.scrollPending = false
                    binding.remindersList.scrollToPosition(lastPosition)
                }
            }
        },
        this
    )

    private fun dismissContextMenu() {
        contextMenu?.dismiss()
        contextMenu = null
    }

    private fun dismissMultiContextMenu() {
        multiContextMenu?.dismiss()
        multiContextMenu = null
    }

    /**
     * Collects the MMMessageItem of every reminder in list order when the state is Success.
     * Reminders without a messageItem are skipped. The Loading state gives an empty list.
     */
    private fun getReminderMessages(): List<MMMessageItem> {
        val messages = ArrayList<MMMessageItem>()

        if (viewModel.reminders.value is Result.Success) {
            @Suppress("UNCHECKED_CAST")
            val result = viewModel.reminders.value as Result.Success<List<ReminderMessageItem>>
            for (reminderMessageItem in result.data) {
                val item = reminderMessageItem.messageItem ?: continue
                messages.add(item)
            }
        }

        return messages
    }

    /**
     * Puts the music stream back to savedVolume only if this fragment raised it and the stream
     * still reads adjustedVolume. A level the user changed meanwhile is kept. Example: 9 was saved
     * and 12 was set; if the stream still reads 12 it goes back to 9, and if it reads 10 it stays
     * at 10.
     */
    private fun restoreVolume() {
        try {
            // This return sits inside the try, so the finally block still resets the three fields
            // when there is no activity.
            val activity = activity ?: return
            // Restore previously adjusted volume if it still equals our adjusted value
            if (volumeAdjusted && savedVolume >= 0) {
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                if (audioManager != null &&
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == adjustedVolume
                ) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
                }
            }
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "restoreVolume exception")
        } finally {
            volumeAdjusted = false
            savedVolume = -1
            adjustedVolume = -1
        }
    }

    /**
     * Gets the DeepLinkViewModel scoped to the activity and observes it for the view lifecycle.
     * The callback passed last dismisses this fragment.
     */
    private fun setupDeepLinking() {
        val factory = DeepLinkViewModelFactory(DeepLinkRepository.getInstance())
        deepLinkingViewModel = ViewModelProvider(requireActivity(), factory).get(DeepLinkViewModel::class.java)

        context?.let {
            DeepLinkHelper.observe(
                it,
                deepLinkingViewModel,
                viewLifecycleOwner,
                childFragmentManager,
                null
            ) { dismiss() }
        }
    }

    /**
     * Must run before any other use of viewModel. onViewCreated calls it first, before the
     * disabled check reads isRemindersEnabled.
     */
    private fun setupViewModel() {
        val factory = RemindersViewModelFactory(RemindersRepositoryProvider.get(), requireActivity().application)

        viewModel = ViewModelProvider(requireActivity(), factory).get(MMRemindersViewModel::class.java)

        // Observed with viewLifecycleOwner, so updates stop before onDestroyView nulls the binding
        // that onMessagesStateChanged writes to.
        viewModel.reminders.observe(viewLifecycleOwner, ::onMessagesStateChanged)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * Wires the adapter and buttons and styles the header for a tablet layout in light mode. It
     * tags the first three tabs with filter types, so the selection listener dispatches on the tag
     * rather than on the position.
     */
    private fun setupViews() {
        binding.remindersList.adapter = messageAdapter

        binding.btnBack.setOnClickListener { dismiss() }
        binding.btnClose.setOnClickListener { dismiss() }

        if (ZmDeviceUtils.isTabletLayout(VideoBoxApplication.getNonNullInstance())) {
            if (!ZmUIUtils.isDarkMode()) {
                binding.headerPanel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.zm_white))
                binding.tabLayout.setTabTextColors(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_txt_title_header
                    ),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_btn_txt_blue_normal
                    )
                )
                binding.tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_btn_txt_blue_normal
                    )
                )
                binding.btnBack.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.zm_ic_back_tablet)
                )
            }

            // Tablet landscape shows the close button in place of back. onConfigurationChanged
            // keeps this in sync after rotation.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.btnBack.visibility = View.GONE
                binding.btnClose.visibility = View.VISIBLE
            }
        }

        // The tags depend on the tab order in the layout. A missing tab index just leaves no tag,
        // and selecting that tab matches no branch.
        binding.tabLayout.getTabAt(0)?.tag = RemindersLivedata.Companion.ReminderFilterType.All
        binding.tabLayout.getTabAt(1)?.tag = RemindersLivedata.Companion.ReminderFilterType.Upcoming
        binding.tabLayout.getTabAt(2)?.tag = RemindersLivedata.Companion.ReminderFilterType.Past

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any tab change stops playing audio before the list is refiltered.
                stopPlayAudioMessage()

                when (tab.tag) {
                    // All
                    RemindersLivedata.Companion.ReminderFilterType.All -> {
                        // Each branch sets the empty-view texts before changing the filter, so an
                        // empty result for that filter already shows matching wording.
                        ZoomLogEventTracking.eventTrackReminderTabs(178)
                        binding.emptySubtitle.setText(R.string.zm_mm_lbl_no_reminders_all_sub_title_285622)
                        binding.emptyTitle.setText(R.string.zm_mm_lbl_no_reminders_all_title_285622)
                        viewModel.setFilter(RemindersLivedata.Companion.ReminderFilterType.All)
                    }
                    // Upcoming
                    RemindersLivedata.Companion.ReminderFilterType.Upcoming -> {
                        ZoomLogEventTracking.eventTrackReminderTabs(179)
                        binding.emptySubtitle.setText(R.string.zm_mm_lbl_no_reminders_upcoming_sub_title_285622)
                        binding.emptyTitle.setText(R.string.zm_mm_lbl_no_reminders_upcoming_title_285622)
                        viewModel.setFilter(RemindersLivedata.Companion.ReminderFilterType.Upcoming)
                    }
                    // Past
                    RemindersLivedata.Companion.ReminderFilterType.Past -> {
                        ZoomLogEventTracking.eventTrackReminderTabs(180)

                        binding.emptySubtitle.setText(R.string.zm_mm_lbl_no_reminders_past_sub_title_285622)
                        binding.emptyTitle.setText(R.string.zm_mm_lbl_no_reminders_past_title_285622)
                        viewModel.setFilter(RemindersLivedata.Companion.ReminderFilterType.Past)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) { }

            override fun onTabUnselected(tab: TabLayout.Tab) { }
        })
    }

    private fun showNetworkUnavailableDialog() {
        val activity = activity ?: return

        val message = getString(R.string.zm_sip_error_network_unavailable_99728)
        val dialog = SimpleMessageDialog.newInstance(message, false)
        dialog.show(activity.supportFragmentManager, SimpleMessageDialog::class.java.name)
    }

    /**
     * Uses SIP through makeCall when PBX calling is enabled. Otherwise it dials through
     * LinkActionUtils, which needs a ZMActivity; any other activity is reported and nothing is
     * dialed.
     */
    private fun callNumber(dialString: String) {
        if (CmmSIPCallManager.getInstance().isPbxCallEnabled()) {
            makeCall(dialString)
            return
        }
        val activity = activity ?: return
        if (activity !is ZMActivity) {
            ErrorReporter.report(
                ClassCastException("MMRemindersFragment-> CallNumber: $activity")
            )
            return
        }

        LinkActionUtils.dial(activity, dialString)
    }

    /**
     * Registers this fragment for proximity events so onSensorChanged can switch routing while
     * audio plays. It returns quietly on devices without a proximity sensor.
     */
    private fun startMonitorProximity() {
        try {
            val activity = activity ?: return
            val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
            val proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "startMonitorProximity exception")
        }
    }

    /**
     * Checks in order: a non-empty number, a data network, then the SIP permissions. Missing
     * permissions store the number and request code 2001, and forwardPermissionResult places the
     * call later.
     */
    private fun makeCall(dialString: String) {
        if (ZmStringUtils.isEmptyOrNull(dialString)) {
            return
        }

        if (!ZmNetworkUtils.hasDataNetwork(context)) {
            showNetworkUnavailableDialog()
            return
        }

        val neededPerms = SipCallHelper.checkPermissionsForMakeCall(this)
        if (neededPerms.isNotEmpty()) {
            pendingCallNumber = dialString
            zm_requestPermissions(neededPerms, REQUEST_PERMISSION_MAKE_CALL)
            return
        }

        if (!ZmStringUtils.isEmptyOrNull(dialString)) {
            SipCallHelper.callNumber(dialString, null)
        }
    }

    /**
     * Removes this listener from every sensor it was registered for. Exceptions are logged, not
     * thrown.
     */
    private fun stopMonitorProximity() {
        try {
            val activity = activity ?: return
            val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager.unregisterListener(this)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "stopMonitorProximity exception")
        }
    }

    /**
     * On API 23 and above, without CALL_PHONE, the number is parked and the permission requested.
     * Otherwise it goes straight to callNumber.
     */
    private fun callPhone(dialString: String) {
        if (Build.VERSION.SDK_INT >= 23 &&
            checkSelfPermission(
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            pendingCallString = dialString
            zm_requestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                REQUEST_PERMISSION_CALL_PHONE
            )
        } else {
            callNumber(dialString)
        }
    }

    /**
     * Always returns true. Types 56 and 57 stop through IMAudioSessionMgr and cancel the timeout
     * runnable. Other types stop and release the MediaPlayer. Then the shared playback state is
     * cleared and volume and proximity are restored.
     */
    private fun stopPlayAudioMessage(): Boolean {
        val current = playingMessage ?: return true

        ZMLog.i(TAG, "stopPlayAudioMessage message: %s", current.messageId)
        playingMessage?.isPlaying = false
        // Voice messages (56/57) are played by the IM audio session, others by the media player
        if (current.messageType == 56 || current.messageType == 57) {
            IMAudioSessionMgr.getInstance().stopPlaySoundFile()
            handler.removeCallbacks(stopAudioRunnable)
        } else {
            // For a non-voice message with no player, this returns before playingMessage is
            // cleared and before the later cleanup steps.
            mediaPlayer ?: return true

            try {
                mediaPlayer?.stop()
                mediaPlayer?.release()
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "stopPlayAudioMessage exception")
            }
            mediaPlayer = null
        }
        playingMessage = null
        viewModel.updateMessage()
        stopMonitorProximity()
        restoreVolume()
        return true
    }

    /**
     * True for a null or empty path, or for a path whose file does not exist.
     */
    private fun isInvalidPath(path: String?): Boolean {
        return path.isNullOrEmpty() || !ZmFileUtils.exists(path)
    }

    /**
     * With no data network it shows an error dialog, which needs a ZMActivity context. Otherwise
     * it strips every "+" and parses the rest as a Long, so "+123456789" becomes 123456789. A
     * parse failure returns silently.
     */
    private fun joinMeetingByNo(meetingNO: String) {
        if (!ZmNetworkUtils.hasDataNetwork(context)) {
            val message = resources.getString(R.string.zm_alert_network_disconnected)
            val context = context ?: return

            if (context !is ZMActivity) {
                ErrorReporter.report(
                    ClassCastException("MMRemindersFragment-> joinMeetingByNO: $context")
                )
                return
            }

            JoinConfView.showNetworkErrorDialog(context, message)
            return
        }

        val longNumber: Long
        try {
            longNumber = meetingNO.replace("+", "").toLong()
        } catch (e: Exception) {
            return
        }

        joinMeetingByNumber(longNumber)
    }

    /**
     * Offers join (action 0), call (1), send message (3) and copy (2), in that display order. Send
     * message is left out for special numbers. The chosen item and the number go to
     * onMeetingNoAction.
     */
    private fun showMeetingNoMenu(meetingNO: String?) {
        if (ZmStringUtils.isEmptyOrNull(meetingNO)) {
            return
        }
        if (context == null) {
            return
        }

        val adapter = ZMMenuAdapter<MeetingNoMenuItem>(requireContext(), false)
        val items = ArrayList<MeetingNoMenuItem>()
        items.add(MeetingNoMenuItem(getString(R.string.zm_btn_join_meeting), 0))
        items.add(MeetingNoMenuItem(getString(R.string.zm_btn_call), 1))
        val realMeetingNO = meetingNO!!
        if (!ChatMessageUtils.isSpecialNumber(realMeetingNO)) {
            items.add(MeetingNoMenuItem(getString(R.string.zm_sip_send_message_117773), 3))
        }
        items.add(MeetingNoMenuItem(getString(R.string.zm_btn_copy), 2))
        adapter.addAll(items)

        val textView = TextView(activity)
        TextViewCompat.setTextAppearance(textView, R.style.ZMTextView_Medium)
        // The 20dp padding is applied on three sides, with half of it at the bottom, above the
        // menu list.
        val padding = ZmUIUtils.dip2px(activity, 20f)
        textView.setPadding(padding, padding, padding, padding / 2)
        textView.text = getString(R.string.zm_msg_meetingno_hook_title, realMeetingNO)

        val dialog = ZMAlertDialog.Builder(requireContext())
            .setView(textView)
            .setAdapter(adapter) { _, which ->
                onMeetingNoAction(adapter.getItem(which), realMeetingNO)
            }
            .create()

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Offers open (action 0) and copy (1) for a link, with the link text as the header. The choice
     * goes to onLinkAction. It needs the context to be an Activity and reports it otherwise.
     */
    private fun showLinkMenu(link: String) {
        val context = context ?: return

        if (context !is Activity) {
            ErrorReporter.report(
                ClassCastException("MMRemindersFragment-> onClickMultipleMessage: $context")
            )
            return
        }

        val adapter = ZMMenuAdapter<LinkMenuItem>(requireContext(), false)
        val items = ArrayList<LinkMenuItem>()
        items.add(LinkMenuItem(getString(R.string.zm_mm_lbl_open_link_114679), 0))
        items.add(LinkMenuItem(getString(R.string.zm_mm_copy_link_68764), 1))
        adapter.addAll(items)

        val textView = TextView(activity)
        TextViewCompat.setTextAppearance(textView, R.style.ZMTextView_Medium)
        val padding = ZmUIUtils.dip2px(activity, 20f)
        textView.setPadding(padding, padding, padding, padding / 2)
        textView.text = link

        val dialog = ZMAlertDialog.Builder(requireContext())
            .setView(textView)
            .setAdapter(adapter) { _, which ->
                onLinkAction(adapter.getItem(which), link)
            }
            .create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Runs from stopAudioRunnable when the expected length of a type 56 or 57 message has passed.
     * It clears the same state as stopPlayAudioMessage but does not call IMAudioSessionMgr.
     */
    private fun onAudioPlayTimeout() {
        playingMessage?.isPlaying = false
        playingMessage = null
        viewModel.updateMessage()
        stopMonitorProximity()
        restoreVolume()
    }

    /**
     * Joins only after JoinMeetingChecker confirms; checkExistingCall then does the rest.
     */
    private fun joinMeetingByNumber(number: Long) {
        val context = context ?: return

        JoinMeetingChecker.check(context, object : JoinMeetingChecker.Callback {
            override fun onConfirmed() {
                checkExistingCall(number)
            }
        })
    }

    /**
     * Does nothing unless the context is a ZMActivity.
     */
    private fun checkExistingCall(confNumber: Long) {
        val context = context
        if (context is ZMActivity) {
            ZmCheckExistingCall(context, confNumber)
        }
    }

    private fun copyMessageText(messageItem: MMMessageItem?) {
        messageItem ?: return

        ZmMimeTypeUtils.copyText(context, messageItem.message)
    }

    /**
     * Opens the session picker rather than a viewer, with forwarding off for types 59 and 60. The
     * pick comes back under REQUEST_SHARE_MESSAGE and goes on to forwardToSessions.
     */
    private fun openMessageViewer(messageItem: MMMessageItem) {
        val type = messageItem.messageType
        val canForward = type != 59 && type != 60
        val params = Bundle()
        params.putString(ARG_SESSION_ID, messageItem.sessionId)
        params.putString(ARG_MESSAGE_ID, messageItem.messageXMPPGuid)
        val hasMultipleFiles = messageItem.fileList.size > 1

        if (ZmDeviceUtils.isTabletLayout(VideoBoxApplication.getNonNullInstance())) {
            SelectSessionTabletFragment.show(
                getFragmentManagerByType(1),
                FRAGMENT_NAME,
                params,
                canForward,
                false,
                true,
                REQUEST_SHARE_MESSAGE,
                false,
                hasMultipleFiles
            )
        } else {
            SelectSessionFragment.show(
                this,
                params,
                canForward,
                false,
                REQUEST_SHARE_MESSAGE,
                false,
                hasMultipleFiles
            )
        }
    }

    private fun openMessageAnchor(text: String?, realLink: String?) {
        SuspiciousLinkDialog.show(childFragmentManager, text, realLink)
    }

    /**
     * Stops any current playback, then plays only if localFilePath names an existing file. It
     * returns false for a missing file or any exception, and onClickMessage then deletes the file
     * and downloads it again.
     */
    private fun playAudioMessage(message: MMMessageItem): Boolean {
        ZMLog.i(TAG, "playAudioMessage message: %s", message.messageId)

        if (playingMessage != null) {
            stopPlayAudioMessage()
        }

        val audioFile = message.localFilePath
        if (!audioFile.isNullOrEmpty() && ZmFileUtils.exists(audioFile)) {
            playingMessage = message
            try {
                // Reset before playback so that restoreVolume touches nothing unless this playback
                // raises the volume below.
                volumeAdjusted = false
                savedVolume = -1
                adjustedVolume = -1
                startMonitorProximity()
                val item = playingMessage
                // Types 56 and 57 use IMAudioSessionMgr, with the loudspeaker on only when no
                // Bluetooth or wired headset is connected. A timeout of audioLength seconds is
                // scheduled, so 12 becomes a 12000 ms delay.
                if (item?.messageType == 56 || item?.messageType == 57) {
                    val isHeadsetConnected = HeadsetUtil.getInstance().isBluetoothHeadsetOn() ||
                        HeadsetUtil.getInstance().isWiredHeadsetOn()
                    if (isHeadsetConnected) {
                        IMAudioSessionMgr.getInstance().setLoudspeakerStatus(false)
                    } else {
                        IMAudioSessionMgr.getInstance().setLoudspeakerStatus(true)
                    }
                    IMAudioSessionMgr.getInstance().playVoice(audioFile)
                    handler.removeCallbacks(stopAudioRunnable)
                    handler.postDelayed(
                        stopAudioRunnable,
                        (playingMessage!!.audioLength * 1000).toLong()
                    )
                } else {
                    // The player is stored before the listener is set, so stopPlayAudioMessage can
                    // release it even if a later step throws.
                    val player = MediaPlayer()
                    mediaPlayer = player
                    // On natural completion the player releases itself and clears the same shared
                    // state as stopPlayAudioMessage.
                    player.setOnCompletionListener { completedPlayer ->
                        try {
                            completedPlayer.stop()
                            completedPlayer.release()
                        } catch (e: Exception) {
                            ZMLog.e(TAG, e, "OnCompletionListener.onCompletion exception")
                        }
                        mediaPlayer = null
                        playingMessage?.isPlaying = false
                        playingMessage = null
                        viewModel.updateMessage()
                        stopMonitorProximity()
                        restoreVolume()
                    }
                    // prepare is synchronous, so start runs only after the file is ready.
                    mediaPlayer?.setDataSource(FileInputStream(audioFile).fd)
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                }
                // Marks the item as played locally and on the session message, then tells the view
                // model which message is playing.
                message.isPlaying = true
                markMessagePlayed(message)
                viewModel.updatePlayingMessage(message)

                // Volume boosting needs the activity, and without one this returns false even
                // though playback has started.
                val activity = activity ?: return false
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                if (audioManager != null) {
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Raises the music stream only when it is at or below 60% of the maximum, and
                    // sets it to 80%. Example: with a maximum of 15 and a current level of 9, 9 <=
                    // 9, so the level becomes (15 * 0.8).toInt() = 12.
                    if (savedVolume.toDouble() <= 0.6 * maxVolume.toDouble()) {
                        adjustedVolume = (maxVolume.toDouble() * 0.8).toInt()
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume, 0)
                        volumeAdjusted = true
                    }
                }

                return true
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "playAudioMessage exception, audioFile=%s", message.localFilePath)
                playingMessage = null
                stopMonitorProximity()
                return false
            }
        }
        return false
    }

    /**
     * Called from onSensorChanged with isNear set when the device is close to the ear. It does
     * nothing when no message is playing or when no context is available.
     */
    private fun routeAudioToEarSpeaker(isNear: Boolean) {
        ZMLog.i(TAG, "routeAudioToEarSpeaker, isNear=%b", isNear)

        val context = context ?: return
        val item = playingMessage ?: return

        val wasPlaying: Boolean
        // For MediaPlayer playback it acts only while the player is actually playing. The player
        // is paused around the audio mode switch and resumed only if the pause succeeded.
        if (item.messageType != 56 && item.messageType != 57) {
            val player = mediaPlayer
            if (player == null || !player.isPlaying) {
                return
            }
            wasPlaying = try {
                mediaPlayer?.pause()
                true
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "routeAudioToEarSpeaker, pause media player exception")
                false
            }
        } else {
            wasPlaying = false
        }

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (item.messageType != 56 && item.messageType != 57) {
            try {
                // Near switches the audio mode to MODE_IN_CALL and far switches it back to
                // MODE_NORMAL. The mode is written only when it differs.
                if (isNear) {
                    if (audioManager.mode != AudioManager.MODE_IN_CALL) {
                        audioManager.mode = AudioManager.MODE_IN_CALL
                    }
                } else if (audioManager.mode != AudioManager.MODE_NORMAL) {
                    audioManager.mode = AudioManager.MODE_NORMAL
                }
            } catch (e: Exception) {
                ZMLog.e(TAG, "SetAudioMode got an exception, cached-->")
                ZMLog.e(TAG, e.message)
            }
        } else {
            // For types 56 and 57, isNear is passed straight to setLoudspeakerStatus.
            IMAudioSessionMgr.getInstance().setLoudspeakerStatus(isNear)
        }

        if (item.messageType != 56 && item.messageType != 57 && wasPlaying) {
            try {
                mediaPlayer?.start()
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "routeAudioToEarSpeaker, resume media player exception")
            }
        }
    }

    /**
     * Needs a ZMActivity and a non-null sessionId. The deletion itself belongs to
     * DeleteMessageDialog.
     */
    private fun showConfirmDeleteDialog(message: MMMessageItem) {
        val activity = activity ?: return
        if (activity !is ZMActivity) {
            ErrorReporter.report(
                ClassCastException("MMRemindersFragment-> showConfirmDeleteDialog: $activity")
            )
            return
        }
        if (message.sessionId == null) {
            return
        }
        val dlg = DeleteMessageDialog.newInstance(message.messageId, message.sessionId)
        dlg.show(activity.supportFragmentManager, DeleteMessageDialog::class.java.name)
    }

    /**
     * Builds the long-press menu from the message type, bookmark state, file type and delete
     * rules. The items are then sorted by action code, so the code decides their order. Example
     * for an image that is not E2E: share 9, save image 27, save emoji 30, bookmark 51, delete 69,
     * jump 297.
     */
    private fun showMessageContextMenu(messageItem: MMMessageItem) {
        val activity = activity ?: return
        val messenger = MessengerProvider.getMessenger() ?: return

        dismissContextMenu()

        val adapter = MessageMenuAdapter<MessageMenuItem>(activity)
        val items = ArrayList<MessageMenuItem>()

        val msgType = messageItem.messageType
        // A message counts as E2E here when it is flagged E2E, or when the messenger's E2E option
        // is 2.
        val bE2EChatMsg = messageItem.isE2EMessage || messenger.e2eGetMyOption() == 2
        // Copy needs msgCopyGetOption() equal to 1 and non-empty message text.
        val isCopyEnabled = messenger.msgCopyGetOption() == 1 &&
            !TextUtils.isEmpty(messageItem.message)

        when (msgType) {
            // Text-like types get share as action 18, which onMessageMenuAction sends through
            // onDlpCheck. Image types get action 9, which goes to showForwardDialog.
            0, 1, 34, 35 -> {
                items.add(MessageMenuItem(getString(R.string.zm_btn_share), 18))
                if (isCopyEnabled) {
                    items.add(MessageMenuItem(getString(R.string.zm_mm_lbl_copy_message), 21))
                }
            }
            4, 5, 27, 28 -> {
                if (!bE2EChatMsg && !MessengerProvider.isRestrictedMode()) {
                    items.add(MessageMenuItem(getString(R.string.zm_btn_share), 9))
                }
                items.add(MessageMenuItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                // Save as emoji also needs either a web file id or a local file that
                // EmojiFileUtils accepts.
                if (messageItem.canSaveAsEmoji() &&
                    (!TextUtils.isEmpty(messageItem.webFileId) ||
                        EmojiFileUtils.isSupportedEmojiFile(messageItem.localFilePath)) &&
                    !bE2EChatMsg &&
                    !MessengerProvider.isRestrictedMode()
                ) {
                    items.add(MessageMenuItem(activity.getString(R.string.zm_mm_lbl_save_emoji_160566), 30))
                }
            }
            10, 11 -> {
                if (!bE2EChatMsg && !MessengerProvider.isRestrictedMode()) {
                    items.add(MessageMenuItem(getString(R.string.zm_btn_share), 9))
                }
                items.add(MessageMenuItem(activity.getString(R.string.zm_btn_open_with_app_14906), 57))
            }
            59, 60 -> {
                if (!bE2EChatMsg && !MessengerProvider.isRestrictedMode()) {
                    items.add(MessageMenuItem(getString(R.string.zm_btn_share), 18))
                }
                if (isCopyEnabled) {
                    items.add(MessageMenuItem(activity.getString(R.string.zm_mm_lbl_copy_text_137127), 21))
                }
            }
            32, 33 -> {
                items.add(MessageMenuItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                if (!bE2EChatMsg && !MessengerProvider.isRestrictedMode()) {
                    items.add(MessageMenuItem(activity.getString(R.string.zm_mm_lbl_save_emoji_160566), 30))
                }
            }
        }

        if (messageItem.isBookmarked) {
            items.add(MessageMenuItem(getString(R.string.zm_mme_menu_bookmark_remove_274700), 54))
        } else {
            items.add(MessageMenuItem(getString(R.string.zm_mme_menu_bookmark_274700), 51))
        }

        items.add(MessageMenuItem(getString(R.string.zm_mm_jump_to_message_210513), 297))

        if (ZmFileTypeUtils.isVideoFileType(ZmFileTypeUtils.getFileType(messageItem.fileName))) {
            items.add(MessageMenuItem(activity.getString(R.string.zm_mm_btn_save_video_315835), 19))
        }

        // A one-to-one peer passes when the buddy is unknown or has accountStatus 0. Group
        // messages always pass.
        val isValidBuddy = if (!messageItem.isGroupMessage) {
            val buddyWithJID = messenger.getBuddyWithJID(messageItem.sessionId)
            buddyWithJID == null || buddyWithJID.accountStatus == 0
        } else {
            true
        }
        val isBlock = !messageItem.isGroupMessage && messenger.blockUserIsBlocked(messageItem.sessionId)
        // Delete also needs a deletable message with a valid id, and that id must not be
        // local-only unless it has been synced.
        if (isValidBuddy && !isBlock && messageItem.isDeletable() &&
            MessageFileUtils.isValidMessageId(messageItem.messageId) &&
            (!ChatMessageUtils.isLocalMessage(messageItem.messageId) ||
                ChatMessageUtils.isMessageSynced(messageItem.messageId))
        ) {
            val messageState = messageItem.messageState
            // An E2E message can still be deleted in a personal notes session, or when E2E editing
            // is allowed and the message state is 7 or 2.
            val canEdit = bE2EChatMsg && messenger.e2eGetCanEditMessage() &&
                (messageState == 7 || messageState == 2)
            if (!bE2EChatMsg || PersonalNotesUtils.isPersonalNotesSession(messageItem.sessionId) || canEdit) {
                items.add(
                    MessageMenuItem(
                        activity.getString(R.string.zm_lbl_delete),
                        69,
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive)
                    )
                )
            }
        }

        items.sortBy { item ->
            item.action
        }

        adapter.addAll(items)

        // This check comes after the items are built, so a non-ZMActivity host gets a report and
        // no menu.
        if (activity !is ZMActivity) {
            ErrorReporter.report(
                ClassCastException("MMRemindersFragment-> showSelectContextDialog: $activity")
            )
            return
        }
        val fm = activity.supportFragmentManager

        val sheet = ContextMenuSheet.builder(activity)
            .setMenu(adapter) { _, position ->
                val menuItem = adapter.getItem(position)
                if (menuItem != null) {
                    onMessageMenuAction(menuItem, messageItem)
                }
            }
            .build()

        // Kept so that dismissContextMenu can close it before the next menu opens.
        contextMenu = sheet
        sheet?.show(fm)
    }

    /**
     * On a tablet layout it sends a close route action to the fragment manager of type 1. On a
     * phone it finishes the fragment. The soft keyboard is hidden either way.
     */
    override fun dismiss() {
        ZmKeyboardUtils.hideSoftKeyboard(activity, view)
        if (ZmDeviceUtils.isTabletLayout(activity)) {
            val fragmentManager = getFragmentManagerByType(1)
            if (fragmentManager != null) {
                TabletRouteHelper.sendAction(
                    "route_action",
                    "fragment_route_close",
                    fragmentManager,
                    "tablet_chats_fragment_route"
                )
            }
        } else {
            finishFragment(true)
        }
    }

    /**
     * Dispatches a row tap by message type: audio playback or download, the image list, the file
     * viewer, integration files with an auth prompt, or the message detail screen. Null messages
     * and other types are ignored.
     */
    override fun onClickMessage(message: MMMessageItem?) {
        message ?: return

        when (message.messageType) {
            // Audio messages
            2, 3, 56, 57 -> {
                if (message.isPlaying) {
                    stopPlayAudioMessage()
                    return
                }
                // Refreshes localFilePath from the session copy of the message before deciding
                // whether to play it.
                val messenger = MessengerProvider.getMessenger()
                if (messenger != null) {
                    val session = messenger.findSessionById(message.sessionId)
                    if (session != null) {
                        val fileMsg = session.getMessageById(message.messageId)
                        if (fileMsg != null) {
                            message.localFilePath = fileMsg.getLocalFilePath(0L)
                        }
                    }
                }

                val path = message.localFilePath
                // A null path means neither play nor download. An empty or missing file means
                // download. An existing file that fails to play is deleted and downloaded again.
                val needDownload = if (path != null) {
                    if (path.isNotEmpty() && ZmFileUtils.exists(path)) {
                        if (playAudioMessage(message)) {
                            false
                        } else {
                            File(path).delete()
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    false
                }

                if (needDownload) {
                    val downloadMessenger = MessengerProvider.getMessenger() ?: return
                    val type = message.messageType
                    // Types 3 and 56 are downloaded only in message state 2 or 3. In any other
                    // state the tap does nothing.
                    if (type == 3 || type == 56) {
                        val state = message.messageState
                        if (state != 2 && state != 3) {
                            return
                        }
                    }

                    val session = downloadMessenger.getSessionById(message.sessionId) ?: return
                    val messageId = message.messageId
                    if (!session.downloadFileForMessage(
                            messageId,
                            0L,
                            ChatMessageUtils.getDownloadPath(message.sessionId, messageId, 0L),
                            true
                        )
                    ) {
                        ZMLog.e(
                            TAG,
                            "onClickMessage, downloadFileForMessage returns false. Audio, msgId=%s",
                            message.messageId
                        )
                    } else {
                        // A started download refreshes this row through the view model. A refused
                        // download is only logged.
                        viewModel.updateMessage(message)
                    }
                }
            }

            4, 5, 27, 28, 32, 33 -> {
                val type = message.messageType
                // Types 5, 32 and 28 in message state 4 or 1 open nothing.
                if ((type == 5 || type == 32 || type == 28) &&
                    (message.messageState == 4 || message.messageState == 1)
                ) {
                    return
                }

                val activity = activity ?: return
                val reminderMessages = getReminderMessages()
                val displayImages = ArrayList<MMMessageItem>()
                for (imageMessage in reminderMessages) {
                    val itemType = imageMessage.messageType
                    // Only image and sticker types are kept. Types 32, 33, 59 and 60 are always kept.
                    // Other image entries are dropped when both the preview path and the local path
                    // are missing or absent on disk.
                    if (itemType !in IMAGE_MESSAGE_TYPES) {
                        continue
                    }
                    // Example: a type 4 reminder with no preview file and no local file is
                    // dropped, while a type 32 reminder stays even with no files.
                    if (itemType != 32 && itemType != 33 && itemType != 59 && itemType != 60 &&
                        isInvalidPath(imageMessage.picturePreviewPath) &&
                        isInvalidPath(imageMessage.localFilePath)
                    ) {
                        continue
                    }
                    displayImages.add(imageMessage)
                }

                // The viewer opens only when at least one image survives the filter.
                if (displayImages.size > 0) {
                    MMImageListActivity.show(activity, message.sessionId, message.messageXMPPGuid, displayImages)
                }
            }

            10, 11 -> openMessageFile(message, false)

            45, 46 -> {
                if (message.messageType == 45 &&
                    (message.messageState == 4 || message.messageState == 1)
                ) {
                    return
                }
                // An integration file that is neither granted nor authorized first shows an
                // authenticate dialog, and its positive button opens the file. The cloud name
                // falls back to empty text when the drive type has no name resource.
                if (message.isFileIntegrationMessage()) {
                    if (!message.isIntegrationAccessGranted() &&
                        !FileIntegrationAuthChecker().isAuthorized(message.isIntegrationShared, message.sessionId)
                    ) {
                        val context = context ?: return

                        val driveId: Int? = FileIntegrationResources.getDriveNameRes(message.fileIntegrationType)

                        val cloudName = if (driveId != null) context.getString(driveId) else ""

                        val dialog = ZMAlertDialog.Builder(context)
                            .setTitle(
                                context.getString(R.string.zm_You_need_to_authenticate_to_212554, cloudName)
                            )
                            .setMessage(
                                context.getString(R.string.zm_authenticate_to_212554, cloudName)
                            )
                            .setNegativeButton(R.string.zm_btn_cancel_160917, null)
                            .setPositiveButton(R.string.zm_search_authenticate_212554) { _, _ ->
                                MessageFileActions.openIntegrationFile(message, context)
                            }
                            .create()
                        dialog.show()

                        // The button exists only after show(), so its accessibility label is set
                        // here.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.contentDescription =
                            context.getString(R.string.zm_search_authenticate_link_212554)
                        return
                    }
                    MessageFileActions.openIntegrationFile(message, context)
                } else {
                    MessageFileActions.openWithApp(activity, message)
                }
            }

            76, 77 -> {
                val activity = activity ?: return
                if (activity is ZMActivity) {
                    // This branch checks for a tablet device, while the other navigation paths
                    // check for a tablet layout.
                    if (ZmDeviceUtils.isTabletDevice(activity)) {
                        MessageDetailTabletNavigator.show(getFragmentManagerByType(1), message)
                        return
                    }
                    MessageDetailNavigator.show(activity, message)
                }
            }
        }
    }

    override fun onClickAvatar(messageItem: MMMessageItem?) {
        messageItem ?: return

        val activity = activity
        if (activity !is ZMActivity) {
            return
        }

        if (ZmDeviceUtils.isTabletLayout(activity)) {
            ProfileTabletNavigator.show(getFragmentManagerByType(1), messageItem)
        } else {
            ProfileNavigator.show(activity, messageItem)
        }
    }

    /**
     * Returns true, which consumes the click, only for whiteboard URLs; those open in the preview.
     * Every other link, and any click made while there is no messenger, goes on to normal
     * handling.
     */
    override fun onInterceptLinkClick(link: String?): Boolean {
        val messenger = MessengerProvider.getMessenger() ?: return false
        if (!messenger.isWhiteboardURL(link)) {
            return false
        }
        WhiteboardPreviewHelper.open(requireContext(), link)
        ZoomLogEventTracking.eventTrackWhiteboardPreview("Link")
        return true
    }

    /**
     * Both branches need RESULT_OK, non-blank session and message ids in the extras, and a
     * non-empty selectedItem. The single selected item becomes a one-element target list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SHARE_FILE && resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras ?: return
            val sessionId = extras.getString(ARG_SESSION_ID)
            val messageId = extras.getString(ARG_MESSAGE_ID)
            if (sessionId.isNullOrBlank() || messageId.isNullOrBlank()) {
                return
            }
            val selectedItem = data.getStringExtra("selectedItem")
            if (ZmStringUtils.isEmptyOrNull(selectedItem)) {
                return
            }
            val shares = ArrayList<String>()
            if (selectedItem != null) {
                shares.add(selectedItem)
            }
            if (shares.isNotEmpty()) {
                shareToSessions(shares, sessionId, messageId)
            }
        } else if (requestCode == REQUEST_SHARE_MESSAGE && resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras ?: return
            val sessionId = extras.getString(ARG_SESSION_ID)
            val messageId = extras.getString(ARG_MESSAGE_ID)
            if (!sessionId.isNullOrBlank() && !messageId.isNullOrBlank()) {
                val selectedItem = data.getStringExtra("selectedItem")
                if (ZmStringUtils.isEmptyOrNull(selectedItem)) {
                    return
                }
                val shares = ArrayList<String>()
                if (selectedItem != null) {
                    shares.add(selectedItem)
                }
                if (shares.isNotEmpty()) {
                    forwardToSessions(shares, sessionId, messageId)
                }
            }
        }
    }

    /**
     * Shows close only for a tablet layout in landscape. Every other case shows back, unlike
     * setupViews, which changes the buttons only in the tablet landscape case.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        context ?: return

        if (ZmDeviceUtils.isTabletLayout(context) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.btnBack.visibility = View.GONE
            binding.btnClose.visibility = View.VISIBLE
        } else {
            binding.btnBack.visibility = View.VISIBLE
            binding.btnClose.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RemindersFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Audio stops while viewModel and the view are still available. The binding is nulled last,
     * after super.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        stopPlayAudioMessage()
        super.onDestroyView()
        _binding = null
    }

    /**
     * EventBus delivers link clicks on the main thread. Suspicious links show a warning unless the
     * per-user skip preference is set, deep links go to the deep link view model, and all others
     * open directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(link: LinkClickEvent?) {
        val isFragmentReady = isAdded || isResumed
        if (!isFragmentReady) return

        if (link != null && context != null) {
            val messenger = MessengerProvider.getMessenger() ?: return
            val isSuspicious = messenger.isSuspiciousWhenOpenLink(link.link, link.text)
            // Determine if should skip alert
            val isSkipAlert = PreferenceUtil.readBooleanValue(
                PreferenceKeys.forCurrentUser("FTE_SUSPICIOUS_LINK_REMIND"),
                false
            )
            if (isSuspicious && !isSkipAlert) {
                openMessageAnchor(link.text, link.link)
            } else if (ChatMessageUtils.isDeepLink(link.link)) {
                deepLinkingViewModel.handleLink(link.link)
            } else {
                LinkActionUtils.openLinkSafely(context, link.link)
            }
        }
    }

    /**
     * Both onPause and onResume refresh the reminders.
     */
    override fun onPause() {
        super.onPause()
        // Not set when onViewCreated closed a disabled reminders screen early.
        if (::deepLinkingViewModel.isInitialized) deepLinkingViewModel.pause()
        viewModel.refresh()
    }

    /**
     * The result is queued with the event task manager under TAG instead of being handled here.
     * PermissionResultAction later runs forwardPermissionResult on this fragment.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getNonNullEventTaskManagerOrThrowException()
            .pushLater(TAG, PermissionResultAction(requestCode, permissions, grantResults))
    }

    override fun onResume() {
        super.onResume()
        if (::deepLinkingViewModel.isInitialized) deepLinkingViewModel.resume()
        viewModel.refresh()
    }

    /**
     * Ignored while a Bluetooth or wired headset is connected. A sensor with maxRange above 3
     * counts as near at readings of 3.0 or less, so 5cm maxRange with 2.0 is near. Smaller sensors
     * count as near below maxRange, so 1.0 maxRange with 0.0 is near.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor != null && event.sensor.type == Sensor.TYPE_PROXIMITY) {
            val values = event.values
            if (values != null &&
                values.isNotEmpty() &&
                !HeadsetUtil.getInstance().isBluetoothHeadsetOn() &&
                !HeadsetUtil.getInstance().isWiredHeadsetOn()
            ) {
                val maxRange: Float = event.sensor.maximumRange
                ZMLog.i(
                    TAG,
                    "onSensorChanged, TYPE_PROXIMITY, event.values[0]=%.2f, maxRange=%.2f",
                    event.values[0],
                    maxRange
                )
                if (maxRange.toInt() > 3) {
                    routeAudioToEarSpeaker(event.values[0] <= 3.0f)
                } else {
                    routeAudioToEarSpeaker(event.values[0] < event.sensor.maximumRange)
                }
            }
        }
    }

    /**
     * The order is fixed. The view model comes first because the disabled check reads it. A
     * disabled screen opened without notification arguments toasts and closes before views, deep
     * linking or EventBus are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()

        if (!viewModel.isRemindersEnabled() &&
            arguments?.containsKey(ARG_NOTIFICATION_SESSION_ID) == false &&
            arguments?.containsKey(ARG_NOTIFICATION_SERVER_TIME) == false
        ) {
            ZmToast.show(resources.getString(R.string.zm_mm_reminders_disabled_285622), 1)
            dismiss()
            return
        }

        setupViews()

        // The server time is read only when a session id exists. A missing time gives 0 from
        // getLong.
        arguments?.getString(ARG_NOTIFICATION_SESSION_ID)?.also { sessionId ->
            arguments?.also { args ->
                viewModel.highlightReminder(sessionId, args.getLong(ARG_NOTIFICATION_SERVER_TIME))
            }
        }

        setupDeepLinking()

        // Registration comes last and is undone in onDestroyView.
        EventBus.getDefault().register(this)
    }

    /**
     * Two paths. Non-sticker types make a private sticker from webFileId and reject files over
     * 8388608 bytes. Types 32 and 33 save the local sticker file as a custom emoji and reject
     * files of 8388608 bytes or more, after asking for storage permission when needed.
     */
    fun saveStickerOrImage(message: MMMessageItem?) {
        message ?: return

        val type = message.messageType
        if (type != 33 && type != 32) {
            if (message.webFileId.isNullOrBlank()) {
                return
            }
            val fileContentMgr = MessengerProvider.getFileContentMgr() ?: return
            val zoomFile = fileContentMgr.getFileWithWebFileID(message.webFileId) ?: return
            val size = zoomFile.fileSize
            // The file object is released right after its size is read, before any return.
            fileContentMgr.destroyFileObject(zoomFile)
            if (size > 8388608L) {
                SimpleMessageDialog.newInstanceWithResId(R.string.zm_msg_sticker_too_large, false)
                    .show(childFragmentManager, SimpleMessageDialog::class.java.name)
                return
            }

            val privateStickerMgr = MessengerProvider.getPrivateStickerMgr() ?: return
            val result = privateStickerMgr.makePrivateSticker(message.webFileId)
            // makePrivateSticker results 2 and 4 show a duplicate toast and 5 shows a failure
            // toast. Any other result returns with no message.
            if (result == 2 || result == 4) {
                ZmToast.showRes(R.string.zm_msg_duplicate_emoji, 1)
                return
            }
            if (result != 5) {
                return
            }
            ZmToast.showRes(R.string.zm_mm_msg_save_emoji_failed, 1)
            return
        }

        val file = ChatMessageUtils.getStickerFile(message.stickerFileId) ?: return
        if (file.length() >= 8388608L) {
            SimpleMessageDialog.newInstanceWithResId(R.string.zm_msg_sticker_too_large, false)
                .show(childFragmentManager, SimpleMessageDialog::class.java.name)
            return
        }
        if (Build.VERSION.SDK_INT >= 23 &&
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            pendingStickerFile = file
            zm_requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_PERMISSION_SAVE_EMOJI
            )
        } else {
            EmojiFileUtils.saveToCustomEmoji(file)
        }
    }

    /**
     * Opens the session picker with forwarding off. The result arrives under REQUEST_SHARE_FILE
     * and goes to shareToSessions.
     */
    fun showForwardDialog(message: MMMessageItem?) {
        message ?: return

        val params = Bundle().apply {
            putString(ARG_SESSION_ID, message.sessionId)
            putString(ARG_MESSAGE_ID, message.messageXMPPGuid)
        }

        val hasMultipleFiles = message.fileList.size > 1
        if (ZmDeviceUtils.isTabletLayout(VideoBoxApplication.getNonNullInstance())) {
            SelectSessionTabletFragment.show(
                getFragmentManagerByType(1),
                FRAGMENT_NAME,
                params,
                false,
                false,
                true,
                REQUEST_SHARE_FILE,
                false,
                hasMultipleFiles
            )
        } else {
            SelectSessionFragment.show(
                this,
                params,
                false,
                false,
                REQUEST_SHARE_FILE,
                false,
                hasMultipleFiles
            )
        }
    }

    /**
     * Shares to the picked sessions through ShareFileHelper with the activity's fragment manager.
     * Nothing happens without an activity.
     */
    private fun shareToSessions(shares: ArrayList<String>, sessionID: String, messageID: String) {
        val fragmentManager = activity?.supportFragmentManager ?: return
        ShareFileHelper.share(fragmentManager, shares, null, "", messageID, sessionID, null, 0)
    }

    /**
     * Jumps to the message in its chat, or to its thread for comments. It returns without
     * navigating only for a one-to-one message whose session and sender are both the current user,
     * outside personal notes.
     */
    private fun anchorMessage(messageItem: MMMessageItem?) {
        messageItem ?: return

        val messenger = MessengerProvider.getMessenger() ?: return
        val myself = messenger.myself ?: return

        val anchorInfo = MMContentMessageAnchorInfo()
        anchorInfo.setMsgGuid(messageItem.messageXMPPGuid)
        anchorInfo.setSendTime(messageItem.serverSideTime)

        when {
            messageItem.isGroupMessage -> anchorInfo.setSessionId(messageItem.sessionId)
            !ZmStringUtils.isSameString(myself.jid, messageItem.sessionId) -> anchorInfo.setSessionId(messageItem.sessionId)
            !ZmStringUtils.isSameString(myself.jid, messageItem.fromJid) -> anchorInfo.setSessionId(messageItem.sessionId)
            PersonalNotesUtils.isPersonalNotesSession(messageItem.sessionId) -> anchorInfo.setSessionId(messageItem.sessionId)
            else -> return
        }

        // Comments also carry the thread id and thread server time, so the anchor can open inside
        // that thread.
        if (messageItem.isComment) {
            anchorInfo.setComment(true)
            anchorInfo.setThrId(messageItem.threadId)
            anchorInfo.setThrSvr(messageItem.threadServerTime)
            CommentsAnchorLauncher.show(this, anchorInfo)
        } else {
            ChatAnchorLauncher.show(this, anchorInfo, true, 0)
        }
    }

    /**
     * Builds the menu for one file of a multi-file message: share 0, save image 1, open with app 2
     * and delete 3. Delete uses the same rules as showMessageContextMenu. The sheet is shown in
     * childFragmentManager and the choice goes to onMultiMenuAction.
     */
    override fun onShowContextMenuForMultipleMessage(message: MMMessageItem, mmZoomFile: MMZoomFile): Boolean {
        context ?: return false

        if (context !is Activity) {
            ErrorReporter.report(
                ClassCastException("MMRemindersFragment-> onShowContextMenuForMultipleMessage: $context")
            )
            return false
        }
        val messenger = MessengerProvider.getMessenger() ?: return false

        dismissMultiContextMenu()

        val localPath = mmZoomFile.localPath
        // Open with app appears only when the local file exists and some installed app can open
        // it.
        val canOpenWithApp = localPath != null && ZmFileUtils.exists(localPath) &&
            ZmMimeTypeUtils.hasAppToOpen(requireContext(), File(localPath))

        val adapter = MultiFileMenuAdapter<MultiFileMenuItem>(requireContext())
        val items = ArrayList<MultiFileMenuItem>()

        if (!message.isE2EMessage && messenger.e2eGetMyOption() != 2 && !MessengerProvider.isRestrictedMode()) {
            items.add(MultiFileMenuItem(getString(R.string.zm_btn_share), 0))
        }
        if (mmZoomFile.isImage) {
            items.add(MultiFileMenuItem(getString(R.string.zm_mm_btn_save_image), 1))
        }
        if (canOpenWithApp) {
            items.add(MultiFileMenuItem(getString(R.string.zm_btn_open_with_app_14906), 2))
        }

        val isValidBuddy = if (!message.isGroupMessage) {
            val buddyWithJID = messenger.getBuddyWithJID(message.sessionId)
            buddyWithJID == null || buddyWithJID.accountStatus == 0
        } else {
            true
        }
        val isBlock = !message.isGroupMessage && messenger.blockUserIsBlocked(message.sessionId)
        val bE2EChatMsg = message.isE2EMessage || messenger.e2eGetMyOption() == 2
        if (isValidBuddy && !isBlock && message.isDeletable() &&
            MessageFileUtils.isValidMessageId(message.messageId) &&
            (!ChatMessageUtils.isLocalMessage(message.messageId) ||
                ChatMessageUtils.isMessageSynced(message.messageId))
        ) {
            val messageState = message.messageState
            val canEdit = bE2EChatMsg && messenger.e2eGetCanEditMessage() &&
                (messageState == 7 || messageState == 2)
            if (!bE2EChatMsg || PersonalNotesUtils.isPersonalNotesSession(message.sessionId) || canEdit) {
                items.add(
                    MultiFileMenuItem(
                        getString(R.string.zm_lbl_delete),
                        3,
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive)
                    )
                )
            }
        }

        adapter.addAll(items)

        TextViewCompat.setTextAppearance(TextView(activity), R.style.ZMTextView_Medium)

        val sheet = ContextMenuSheet.Builder(activity)
            .setMenu(adapter) { _, position ->
                val menuItem = adapter.getItem(position)
                if (menuItem != null) {
                    onMultiMenuAction(menuItem, message, mmZoomFile.fileIndex.toInt())
                }
            }
            .build()

        // Kept so that dismissMultiContextMenu closes it before the next one opens.
        multiContextMenu = sheet
        sheet?.show(childFragmentManager)
        return true
    }

    /**
     * Replays the parked action for each request code. Most branches re-check the permission
     * itself instead of reading grantResults, so a grant made elsewhere also counts.
     */
    private fun forwardPermissionResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        if (permissions == null || grantResults == null) {
            return
        }
        when (requestCode) {
            REQUEST_PERMISSION_CALL_PHONE -> {
                if (Build.VERSION.SDK_INT < 23 ||
                    checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Relies on callPhone having stored pendingCallString before it requested the
                    // permission.
                    callNumber(pendingCallString!!)
                }
            }

            REQUEST_PERMISSION_MAKE_CALL -> {
                // Any denied permission stops the call. The denied dialog appears only when the
                // system would not show a rationale, and pendingCallNumber stays set.
                for (i in permissions.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        val activity = activity ?: return

                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            PermissionDeniedDialog.showDialog(activity.supportFragmentManager, permissions[i])
                        }
                        return
                    }
                }

                val number = pendingCallNumber
                if (number != null) {
                    SipCallHelper.callNumber(number, null)
                }
                pendingCallNumber = null
            }

            REQUEST_PERMISSION_SAVE_EMOJI -> {
                if (Build.VERSION.SDK_INT < 23 ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    EmojiFileUtils.saveToCustomEmoji(pendingStickerFile)
                }
            }

            REQUEST_PERMISSION_SAVE_STICKER_IMAGE -> {
                if (Build.VERSION.SDK_INT < 23 ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    MessageFileUtils.saveImageFile(this, pendingSaveFile)
                }
            }

            REQUEST_PERMISSION_SAVE_IMAGE -> {
                if (Build.VERSION.SDK_INT < 23 ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    pendingMessage?.let {
                        MessageFileActions.saveImage(this, it, pendingFileIndex.toLong())
                    }
                }
            }

            REQUEST_PERMISSION_SAVE_VIDEO -> {
                if (Build.VERSION.SDK_INT < 23 ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    downloadFileAndOpen(pendingVideoMessage, 0L)
                }
            }
        }
    }

    /**
     * Runs the text DLP check only for types 0, 1, 59 and 60; every other type goes straight to
     * openMessageViewer. A positive result acts on the policy action: 1 proceeds, 2 warns with
     * continue and report callbacks, and 3 blocks. A negative or null result proceeds.
     */
    private fun onDlpCheck(messageItem: MMMessageItem?) {
        messageItem ?: return

        val type = messageItem.messageType
        if (type != 1 && type != 0 && type != 59 && type != 60) {
            openMessageViewer(messageItem)
            return
        }

        val content = messageItem.message?.toString() ?: ""
        val checkDlpMessageResult = DlpChecker.checkMessage(content)
        if (checkDlpMessageResult != null && checkDlpMessageResult.result) {
            val policy = checkDlpMessageResult.policy
            if (policy != null) {
                val action = policy.actionType
                val builder = DlpChecker.createEventBuilder(
                    VideoBoxApplication.getNonNullInstance(),
                    policy.policyID,
                    checkDlpMessageResult.content,
                    checkDlpMessageResult.keyword,
                    messageItem.sessionId,
                    messageItem.isGroupMessage
                )
                // When there is no policy or no event builder, nothing happens at all.
                if (builder != null) {
                    when (action) {
                        1 -> openMessageViewer(messageItem)
                        2 -> {
                            val activity = activity
                            if (activity is ZMActivity) {
                                DlpChecker.showWarnDialog(
                                    activity,
                                    policy.policyName,
                                    { _, _ -> openMessageViewer(messageItem) },
                                    { _, _ -> DlpChecker.reportEvent(builder) },
                                    true
                                )
                            }
                        }
                        3 -> {
                            val activity = activity
                            if (activity is ZMActivity) {
                                DlpChecker.showBlockDialog(activity, builder, policy.policyName, true)
                            }
                        }
                    }
                }
            }
        } else {
            openMessageViewer(messageItem)
        }
    }

    /**
     * Always returns true, so the long press counts as handled. Before web sign-on no menu opens.
     */
    override fun onShowContextMenu(view: View?, messageItem: MMMessageItem?): Boolean {
        if (!WebSignOnState.isSignedOn()) {
            ZMLog.i(TAG, "onShowContextMenu before web sign on, ignore")
            return true
        }

        messageItem?.let {
            showMessageContextMenu(it)
        }
        return true
    }

    /**
     * Passes this fragment and REQUEST_FORWARD_TO_CURRENT_SESSION only when the first target is
     * the source session. Otherwise it passes null and 0.
     */
    private fun forwardToSessions(shares: ArrayList<String>, sessionID: String, messageID: String) {
        if (shares.isEmpty()) {
            return
        }
        val isCurrentSession = TextUtils.equals(shares[0], sessionID)
        val fragmentManager = activity?.supportFragmentManager ?: return
        ForwardMessageHelper.forward(
            fragmentManager,
            shares,
            messageID,
            sessionID,
            if (isCurrentSession) this else null,
            if (isCurrentSession) REQUEST_FORWARD_TO_CURRENT_SESSION else 0
        )
    }

    /**
     * Loading hides the empty view and clears the list. Success shows the empty view only for an
     * empty list and submits the data.
     */
    private fun onMessagesStateChanged(messages: Result<List<ReminderMessageItem>>) {
        when (messages) {
            is Result.Loading -> {
                binding.loadingView.visibility = View.VISIBLE

                binding.emptyView.visibility = View.GONE
                messageAdapter.submitItems(emptyList())
            }
            is Result.Success -> {
                binding.loadingView.visibility = View.GONE

                if (messages.data.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
                messageAdapter.submitItems(messages.data)
            }
        }.exhaustive
    }

    /**
     * The local flag is set first, so the row shows as played even if the session message cannot
     * be found.
     */
    private fun markMessagePlayed(item: MMMessageItem) {
        item.isPlayed = true
        val messenger = MessengerProvider.getMessenger() ?: return
        val session = messenger.getSessionById(item.sessionId) ?: return
        val fileMsg = session.getMessageById(item.messageId) ?: return
        fileMsg.setAsPlayed(true)
    }

    /**
     * Strips dashes and spaces, so "123-456 7890" becomes "1234567890". Meeting numbers, special
     * numbers and plain number strings are tested in that order, and the first match wins.
     * Anything else shows the link menu with the original text. Non-empty links always return
     * true.
     */
    override fun onClickLink(view: View?, message: MMMessageItem?, link: String?): Boolean {
        if (ZmStringUtils.isEmptyOrNull(link)) {
            return false
        }

        val number = link!!.replace("-", "").replace(" ", "")

        when {
            ChatMessageUtils.isMeetingNumber(number) -> onClickMeetingNo(number)

            ChatMessageUtils.isSpecialNumber(number) -> callPhone(number)

            ChatMessageUtils.isNumberString(number) -> showMeetingNoMenu(number)

            else -> showLinkMenu(link)
        }

        return true
    }

    /**
     * Images open the image list at this file's index; the list holds image-type reminders plus
     * the clicked message. Other files open the file viewer, but only when a web file id exists
     * for that index.
     */
    override fun onClickMultipleMessage(message: MMMessageItem?, mmZoomFile: MMZoomFile?) {
        val activity = activity ?: return
        if (activity !is ZMActivity) {
            ErrorReporter.report(
                ClassCastException("MMRemindersFragment-> onClickMultipleMessage: $activity")
            )
            return
        }
        val file = mmZoomFile!!
        val fileIndex = file.fileIndex.toInt()
        if (file.isImage) {
            // Only image and sticker types go to the viewer, with the clicked message itself.
            val images = getReminderMessages().filter {
                it.messageType in IMAGE_MESSAGE_TYPES || it.messageXMPPGuid == message?.messageXMPPGuid
            }
            if (ZmCollectionUtils.isEmpty(images)) return

            val item = message!!
            MMImageListActivity.showAtIndex(
                requireContext(),
                item.sessionId,
                item.messageXMPPGuid,
                fileIndex,
                images
            )
        } else {
            val item = message!!
            val index = fileIndex.toLong()
            val webFileId = MessageFileActions.getWebFileId(item, index)
            if (ZmStringUtils.isEmptyOrNull(webFileId)) {
                return
            }
            MMContentFileViewerFragment.show(
                activity,
                item.sessionId,
                item.messageId,
                item.messageXMPPGuid,
                index,
                webFileId,
                0
            )
        }
    }

    /**
     * For type 4 messages, displaying the row triggers the session's auto-download check and
     * clears autoDownloadPending.
     */
    override fun onMessageDisplayed(message: MMMessageItem?) {
        val messenger = MessengerProvider.getMessenger() ?: return
        val item = message!!
        val session = messenger.getSessionById(item.sessionId) ?: return
        if (item.messageType == 4) {
            session.checkAutoDownloadForMessage(item.messageId)
            item.autoDownloadPending = false
        }
    }

    override fun onClickMeetingNo(meetingNo: String?) {
        showMeetingNoMenu(meetingNo)
    }

    /**
     * Starting a scheduled meeting skips the network check and JoinMeetingChecker, and goes
     * straight to checkExistingCall.
     */
    override fun onStartScheduledMeeting(sessionID: String?, info: IMProtos.ScheduleMeetingInfo?) {
        if (info != null) {
            checkExistingCall(info.number)
        }
    }

    override fun onRequestJoinMeeting(number: Long, requestCode: Int) {
        MeetingNumberHelper.joinMeeting(this, number, requestCode)
    }

    /**
     * Joining goes through joinMeetingByNo, which adds the network check and confirmation.
     */
    override fun onJoinScheduledMeeting(sessionID: String?, info: IMProtos.ScheduleMeetingInfo?) {
        if (info != null) {
            joinMeetingByNo(info.number.toString())
        }
    }

    /**
     * Maps the actions from onShowContextMenuForMultipleMessage to the file operations for the
     * chosen index.
     */
    private fun onMultiMenuAction(item: MultiFileMenuItem, message: MMMessageItem, fileIndex: Int) {
        when (item.action) {
            0 -> MessageFileActions.shareFile(this, message, fileIndex)
            1 -> MessageFileActions.saveImage(this, message, fileIndex.toLong())
            2 -> MessageFileActions.openFileWithOtherApp(activity, message, fileIndex)
            3 -> MessageFileActions.deleteFile(activity, message, fileIndex)
        }
    }

    /**
     * Acts only on types 10 and 11 whose file name is a video type. It asks for storage permission
     * on API 23 and above, then opens or downloads the file.
     */
    fun saveVideoMessage(message: MMMessageItem?, fileIndex: Int) {
        message ?: return

        if (ZmFileTypeUtils.isVideoFileType(ZmFileTypeUtils.getFileType(message.fileName))) {
            val type = message.messageType
            if (type == 10 || type == 11) {
                if (Build.VERSION.SDK_INT >= 23 &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    pendingVideoMessage = message
                    zm_requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_PERMISSION_SAVE_VIDEO
                    )
                } else {
                    downloadFileAndOpen(message, fileIndex.toLong())
                }
            }
        }
    }

    /**
     * Needs a ZMActivity. A type 11 message with serverSideTime 0 in state 4 or 6 is checked as an
     * already downloaded file. Everything else is checked with checkFileAvailable. Both open the
     * viewer at index 0 with the given auto-save flag.
     */
    private fun openMessageFile(message: MMMessageItem?, isAutoSave: Boolean) {
        message ?: return
        if (activity == null) {
            return
        }
        val activity = activity
        if (activity !is ZMActivity) {
            ErrorReporter.report(
                ClassCastException("MMRemindersFragment-> onClickMessage: $activity")
            )
            return
        }
        if (message.messageType == 11 && message.serverSideTime == 0L) {
            val state = message.messageState
            if (state == 4 || state == 6) {
                if (!MessageFileUtils.checkDownloadedFileAvailable(activity, message)) {
                    return
                }
                MMContentFileViewerFragment.showWithAutoSave(
                    activity,
                    message.sessionId,
                    message.messageId,
                    message.messageXMPPGuid,
                    0L,
                    message.webFileId,
                    0,
                    isAutoSave
                )
                return
            }
        }

        if (!MessageFileUtils.checkFileAvailable(activity, message)) {
            return
        }
        MMContentFileViewerFragment.showWithAutoSave(
            activity,
            message.sessionId,
            message.messageId,
            message.messageXMPPGuid,
            0L,
            message.webFileId,
            0,
            isAutoSave
        )
    }

    /**
     * Dispatches the codes that showMessageContextMenu assigns. Code 27 saves through
     * openFileOrImage, 18 goes through the DLP check, 19 saves video, and 69 asks for delete
     * confirmation only while the messenger connection is good.
     */
    private fun onMessageMenuAction(item: MessageMenuItem?, messageItem: MMMessageItem) {
        if (item == null) return

        when (item.action) {
            9 -> showForwardDialog(messageItem)
            21 -> copyMessageText(messageItem)
            27 -> openFileOrImage(messageItem, 0)
            30 -> saveStickerOrImage(messageItem)
            51 -> viewModel.setBookmark(messageItem, true)
            54 -> viewModel.setBookmark(messageItem, false)
            57 -> MessageFileActions.openWithApp(activity, messageItem)
            69 -> {
                val messenger = MessengerProvider.getMessenger()
                if (messenger != null) {
                    if (messenger.isConnectionGood) {
                        showConfirmDeleteDialog(messageItem)
                    } else {
                        ZmToast.show(resources.getString(R.string.zm_mm_msg_network_unavailable), 1)
                    }
                }
            }
            297 -> anchorMessage(messageItem)
            18 -> onDlpCheck(messageItem)
            19 -> saveVideoMessage(messageItem, 0)
        }
    }

    /**
     * isInMeetingOrCall is computed once and used by the call and SMS actions. Null items or empty
     * numbers do nothing.
     */
    private fun onMeetingNoAction(item: MeetingNoMenuItem?, meetingNO: String?) {
        if (item != null && !ZmStringUtils.isEmptyOrNull(meetingNO)) {
            val isInMeetingOrCall: Boolean = PhoneCapabilities.hasOngoingMeeting() ||
                CmmSIPCallManager.getInstance().hasActiveCall()

            when (item.action) {
                0 -> if (meetingNO != null) {
                    joinMeetingByNo(meetingNO)
                }

                // Special numbers use callPhone. SIP calls are used only when SIP is enabled and
                // no meeting or call is active. Everything else goes to the system dialer.
                1 -> {
                    val realMeetingNO = meetingNO!!
                    if (ChatMessageUtils.isSpecialNumber(realMeetingNO)) {
                        callPhone(realMeetingNO)
                        return
                    }
                    if (CmmSIPCallManager.getInstance().isSipCallEnabled() && !isInMeetingOrCall) {
                        makeCall(realMeetingNO)
                    } else {
                        ZmMimeTypeUtils.dialNumber(context, realMeetingNO)
                    }
                }

                2 -> {
                    ZmMimeTypeUtils.copyText(context, meetingNO)
                    ZmToast.show(getString(R.string.zm_msg_link_copied_to_clipboard_91380), 0)
                }

                // PBX SMS is used when SMS is enabled and nothing is active, and it needs a
                // ZMActivity. Otherwise the number goes to SendMessageHelper.
                3 -> {
                    if (PhoneCapabilities.isSmsEnabled() && !isInMeetingOrCall) {
                        val activity = activity ?: return
                        if (activity !is ZMActivity) {
                            ErrorReporter.report(
                                ClassCastException("MMRemindersFragment-> onSelectMeetingNoMenuItem: $activity")
                            )
                            return
                        }
                        PBXSMSActivity.show(activity, ArrayList<String>(listOf(meetingNO)))
                    } else {
                        SendMessageHelper.show(
                            activity,
                            childFragmentManager,
                            null,
                            arrayOf(meetingNO),
                            null,
                            null,
                            null,
                            null,
                            null,
                            2
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens or copies the link chosen in showLinkMenu. Null items and empty links are ignored.
     */
    private fun onLinkAction(item: LinkMenuItem?, link: String?) {
        if (item != null && !ZmStringUtils.isEmptyOrNull(link)) {
            when (item.action) {
                0 -> LinkActionUtils.openLink(context, link)
                1 -> {
                    ZmMimeTypeUtils.copyText(context, link)
                    ZmToast.show(getString(R.string.zm_msg_link_copied_to_clipboard_91380), 0)
                }
            }
        }
    }

    /**
     * Opens an existing local copy of the file at that index directly. Otherwise it falls back to
     * openMessageFile with auto-save on.
     */
    private fun downloadFileAndOpen(message: MMMessageItem?, fileIndex: Long) {
        message ?: return

        val fileId = MessageFileActions.getWebFileId(message, fileIndex)
        if (ZmStringUtils.isEmptyOrNull(fileId)) {
            return
        }

        val fileContentMgr = MessengerProvider.getFileContentMgr() ?: return
        val zoomFile = fileContentMgr.getFileWithWebFileID(fileId) ?: return
        val file = MMZoomFile.initWithZoomFile(zoomFile, fileContentMgr)

        val localPath = file.localPath
        if (!localPath.isNullOrBlank() && ZmFileUtils.exists(localPath)) {
            MessageFileUtils.openLocalFile(localPath)
        } else {
            openMessageFile(message, true)
        }
    }

    /**
     * Saves rather than opens. Types 32 and 33 save the sticker file. Types 4, 5, 27, 28, 59 and
     * 60 save the image at fileIndex. Any other type is ignored. Each path asks for storage
     * permission on API 23 and above first.
     */
    fun openFileOrImage(message: MMMessageItem?, fileIndex: Int) {
        message ?: return

        val type = message.messageType
        if (type != 33 && type != 32) {
            if (type == 4 || type == 5 || type == 27 || type == 28 || type == 59 || type == 60) {
                if (Build.VERSION.SDK_INT >= 23 &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    pendingMessage = message
                    pendingFileIndex = fileIndex
                    zm_requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_PERMISSION_SAVE_IMAGE
                    )
                } else {
                    MessageFileActions.saveImage(this, message, fileIndex.toLong())
                }
            }
        } else {
            val file = ChatMessageUtils.getStickerFile(message.stickerFileId) ?: return
            if (Build.VERSION.SDK_INT >= 23 &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                pendingSaveFile = file
                zm_requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_PERMISSION_SAVE_STICKER_IMAGE
                )
            } else {
                MessageFileUtils.saveImageFile(this, file)
            }
        }
    }

    /**
     * Row callbacks this screen does not act on are empty.
     */
    override fun onClickSender(sendJid: String?) = Unit

    override fun onRequestRefresh() = Unit

    override fun onRequestLoadMore() = Unit

    override fun onMessageWindowOffsetChanged(view: View?, windowOffset: Int, isIncrease: Boolean) = Unit

    override fun onReactionClick(view: View?, item: MMMessageItem?, emojiItem: ReactionEmoji?, isIncrease: Boolean) = Unit

    override fun onClickActionItems(v: View?, messageId: String?, eventId: String?, actionItems: List<MessageActionItem>?) = Unit

    override fun onClickReplyItem(item: MMMessageItem?) = Unit

    override fun onClickStatusView(message: MMMessageItem?, view: View?) = Unit

    override fun onClickLinkPreview(message: MMMessageItem?, url: LinkPreviewUrl?) = Unit

    override fun onClickHref(href: RichTextElements.Href?) = Unit

    override fun onClickTemplateAction(xmppid: String?, eventID: String?, key: String?) = Unit

    /**
     * Returns false, so long presses on avatars, reactions and messages are not consumed here.
     */
    override fun onLongClickAvatar(view: View?, messageItem: MMMessageItem?): Boolean {
        return false
    }

    override fun onLongClickReaction(view: View?, item: MMMessageItem?, emojiItem: ReactionEmoji?): Boolean {
        return false
    }

    override fun onClickMoreOptions(view: View?, item: MMMessageItem?) = Unit

    override fun onClickAddReaction(view: View?, messageItem: MMMessageItem?) = Unit

    override fun onClickRetry(message: MMMessageItem?) = Unit

    override fun onClickTemplateNodes(jid: String?, nodes: List<RichTextElements.Node>?) = Unit

    override fun onClickReplyButton(view: View?, messageItem: MMMessageItem?) = Unit

    override fun onClickStarMessage(item: MMMessageItem?) = Unit

    override fun onClickUrl(url: String?) = Unit

    override fun onClickThreadButton(view: View?, messageItem: MMMessageItem?) = Unit

    override fun onClickMeetingCard(item: MMMessageItem?) = Unit

    override fun onClickUserAction(jid: String?, action: String?) = Unit

    override fun onCopyFinished(success: Boolean) = Unit

    override fun onClickFileTransfer(message: MMMessageItem?) = Unit

    override fun onCancelFileTransfer(msg: MMMessageItem?) = Unit

    override fun onClickTemplateEvent(xmppid: String?, eventID: String?) = Unit

    override fun onClickE2EHint(message: MMMessageItem?) = Unit

    override fun onDismissPopup() = Unit

    override fun onMessageDeleted(msgId: String?) = Unit

    override fun onLongClickMessage(message: MMMessageItem?): Boolean {
        return false
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onShowKeyboard() = Unit

    /**
     * Carries a permission result through the event task manager. When it runs, it forwards the
     * result only if the UI element is an MMRemindersFragment.
     */
    private class PermissionResultAction(
        private val requestCode: Int,
        private val permissions: Array<String>,
        private val grantResults: IntArray
    ) : EventAction("onRequestPermissionsResult") {
        override fun run(iUIElement: IUIElement?) {
            if (iUIElement !is MMRemindersFragment) return

            iUIElement.forwardPermissionResult(requestCode, permissions, grantResults)
        }
    }
}
