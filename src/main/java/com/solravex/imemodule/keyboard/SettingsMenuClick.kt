/*
 * Turns a tapped keyboard menu item (SkbMenuMode) into an action: flipping a preference or flag,
 * opening an outside screen, or changing the visible keyboard container through the
 * KeyboardManager singleton. Most panel branches follow one toggle shape: read currentContainer,
 * and if it is already the target container type showing this mode, call switchKeyboard() with no
 * argument to leave it. Otherwise call switchKeyboard(type), read currentContainer again, cast it
 * safely and ask it to fill its view. Setting branches write the flipped value first, and clear
 * cached keyboards before switchKeyboard() where the change affects layout or look. Shared state
 * lives in AppPrefs, ThemeManager, EnvironmentSingleton, CustomConstant and the InputView flags
 * that several branches reset.
 */
package com.solravex.imemodule.keyboard

import android.content.ClipboardManager
import android.content.Context

import com.solravex.imemodule.application.CustomConstant
import com.solravex.imemodule.application.ImeSdkApplication
import com.solravex.imemodule.data.flower.FlowerTypefaceMode
import com.solravex.imemodule.data.theme.Theme
import com.solravex.imemodule.data.theme.ThemeManager
import com.solravex.imemodule.keyboard.container.BanghuifuContainer
import com.solravex.imemodule.keyboard.container.BangrunseContainer
import com.solravex.imemodule.keyboard.container.CandidatesContainer
import com.solravex.imemodule.keyboard.container.CapturePrivacyContainer
import com.solravex.imemodule.keyboard.container.ClipBoardContainer
import com.solravex.imemodule.keyboard.container.HuashuContainer
import com.solravex.imemodule.keyboard.container.MiaoyuContainer
import com.solravex.imemodule.keyboard.container.SearchChatContainer
import com.solravex.imemodule.keyboard.container.SettingsContainer
import com.solravex.imemodule.keyboard.container.SymbolContainer
import com.solravex.imemodule.keyboard.container.VipContainer
import com.solravex.imemodule.manager.InputModeSwitcherManager
import com.solravex.imemodule.prefs.AppPrefs
import com.solravex.imemodule.prefs.behavior.SkbMenuMode
import com.solravex.imemodule.prefs.behavior.SymbolMode
import com.solravex.imemodule.singleton.EnvironmentSingleton
import com.solravex.imemodule.utils.AppUtil
import com.solravex.imemodule.utils.KeyboardLoaderUtil
import com.yuyan.inputmethod.core.Kernel

/**
 * Acts only through side effects and returns nothing. inputView supplies the candidates bar, the
 * search input, the Android context and the panel flags; skbMenuMode picks the branch.
 */
fun onSettingsMenuClick(inputView: InputView, skbMenuMode: SkbMenuMode) {
    // Modes with no branch below reach the empty else branch and do nothing.
    when(skbMenuMode) {
        SkbMenuMode.FlowerTypeface ->{
            // Only two values are ever written here. Disabled becomes Mars, and any other value,
            // Mars included, becomes Disabled. The candidates bar and keyboard are then refreshed
            // so both show the new value.
            CustomConstant.flowerTypeface = if (CustomConstant.flowerTypeface == FlowerTypefaceMode.Disabled) {
                FlowerTypefaceMode.Mars
            } else {
                FlowerTypefaceMode.Disabled
            }
            inputView.mSkbCandidatesBarView.showFlowerTypeface()
            KeyboardManager.getInstance().switchKeyboard()
        }
        // Outside screens are opened with the application context, not the input view's context.
        SkbMenuMode.Feedback -> AppUtil.launchSettingsToKeyboard(ImeSdkApplication.context)
        // ClipBoard and Phrases share one container, whose menuMode records which of the two it
        // shows. Tapping the mode already shown leaves the panel. Tapping the other one swaps its
        // view in place, with no keyboard switch.
        SkbMenuMode.ClipBoard, SkbMenuMode.Phrases ->{
            val itemContainer = KeyboardManager.getInstance().currentContainer
            var clipBoardContainer: ClipBoardContainer? = if (itemContainer is ClipBoardContainer) itemContainer else null
            if (clipBoardContainer != null) {
                if (clipBoardContainer.menuMode == skbMenuMode) {
                    KeyboardManager.getInstance().switchKeyboard()
                } else {
                    clipBoardContainer.showClipBoardView(skbMenuMode)
                }
            } else {
                // switchKeyboard replaces the current container, so it is read again after the
                // switch. If the new container is not a ClipBoardContainer, the safe cast gives
                // null and showClipBoardView is skipped without error.
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.ClipBoard)
                val currentContainer = KeyboardManager.getInstance().currentContainer
                clipBoardContainer = if (currentContainer is ClipBoardContainer) currentContainer else null
                clipBoardContainer?.showClipBoardView(skbMenuMode)
            }
            // Runs on all three paths: leaving, swapping in place and opening fresh.
            inputView.updateCandidateBar()
        }
        SkbMenuMode.CloseSKB ->{
            inputView.requestHideSelf()
        }
        // Opens the settings container with item dragging turned on. The enable call is skipped if
        // the switch did not produce a SettingsContainer.
        SkbMenuMode.Custom -> {
            KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.SETTINGS)
            val currentContainer = KeyboardManager.getInstance().currentContainer
            var settingsContainer: SettingsContainer? = if (currentContainer is SettingsContainer) currentContainer else null
            if (settingsContainer != null) settingsContainer.enableDragItem(true)
        }
        // Uses the same settings container as Custom, but shows the keyboard selection view
        // instead.
        SkbMenuMode.SwitchKeyboard -> {
            KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.SETTINGS)
            val currentContainer = KeyboardManager.getInstance().currentContainer
            var settingsContainer: SettingsContainer? = if (currentContainer is SettingsContainer) currentContainer else null
            settingsContainer?.showSkbSelelctModeView()
        }
        SkbMenuMode.Handwriting ->{
            AppUtil.launchSettingsToHandwriting(ImeSdkApplication.context)
        }
        SkbMenuMode.Settings ->{
            AppUtil.launchSettings(ImeSdkApplication.context)
        }
        SkbMenuMode.NumberRow ->{
            // The preference is written before changeSKBNumberRow, clearKeyboard and
            // switchKeyboard run, so each later call sees the flipped value. clearKeyboard comes
            // before switchKeyboard so the reload does not reuse a keyboard built under the old
            // setting.
            val hasNumberRow = AppPrefs.getInstance().keyboardSetting.abcNumberLine.value
            AppPrefs.getInstance().keyboardSetting.abcNumberLine.value =  !hasNumberRow
            KeyboardLoaderUtil.getInstance().changeSKBNumberRow()
            KeyboardManager.getInstance().clearKeyboard()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.KeyboardHeight ->{
            // The order matters: the keyboard is reloaded first, and only then is the height
            // adjustment asked of the resulting container. switchKeyboard() must leave a current
            // container, because the !! throws NullPointerException if it is null.
            KeyboardManager.getInstance().switchKeyboard()
            KeyboardManager.getInstance().currentContainer!!.setKeyboardHeight()
        }
        SkbMenuMode.DarkTheme ->{
            // The next theme is chosen from the active theme's darkness. If the active theme is
            // dark, the stored lightModeTheme is applied, otherwise the stored darkModeTheme. So
            // two taps in a row return to a theme of the starting darkness.
            val nextTheme: Theme = (if (ThemeManager.getActiveTheme().isDark) ThemeManager.prefs.lightModeTheme else ThemeManager.prefs.darkModeTheme).value
            ThemeManager.setNormalModeTheme(nextTheme)
            KeyboardManager.getInstance().clearKeyboard()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.JianFan -> {
            // Flips the chineseFanTi preference. The native option update runs only after the
            // write, then the keyboard reloads without clearing cached keyboards.
            val isTranslateMulitCandidate = AppPrefs.getInstance().input.chineseFanTi.value
            AppPrefs.getInstance().input.chineseFanTi.value = !isTranslateMulitCandidate
            Kernel.nativeUpdateImeOption()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.LockEnglish ->{
            // Flips only the English lock preference. Nothing is cleared before the reload, unlike
            // the layout-changing branches.
            val isLockEnglish = AppPrefs.getInstance().keyboardSetting.keyboardLockEnglish.value
            AppPrefs.getInstance().keyboardSetting.keyboardLockEnglish.value = !isLockEnglish
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.SymbolShow ->{
            // The keyboard symbol preference lives in ThemeManager.prefs, not AppPrefs. Built
            // keyboards are cleared so the reload builds them again.
            val isKeyboardSymbol = ThemeManager.prefs.keyboardSymbol.value
            ThemeManager.prefs.keyboardSymbol.value = !isKeyboardSymbol
            KeyboardManager.getInstance().clearKeyboard()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.Mnemonic ->{
            // Beyond what SymbolShow does, this also clears KeyboardLoaderUtil's keyboard map
            // before clearing the built keyboards.
            val isKeyboardMnemonic = ThemeManager.prefs.keyboardMnemonic.value
            ThemeManager.prefs.keyboardMnemonic.value = !isKeyboardMnemonic
            KeyboardLoaderUtil.getInstance().clearKeyboardMap()
            KeyboardManager.getInstance().clearKeyboard()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.EmojiInput ->{
            val isEmojiInput = AppPrefs.getInstance().input.emojiInput.value
            AppPrefs.getInstance().input.emojiInput.value = !isEmojiInput
            Kernel.nativeUpdateImeOption()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.OneHanded -> {
            // initData runs after the flag flips and before the map and keyboards are cleared, so
            // the rebuild follows the recomputed environment data. FloatKeyboard below uses the
            // same four steps.
            AppPrefs.getInstance().keyboardSetting.oneHandedModSwitch.value = !AppPrefs.getInstance().keyboardSetting.oneHandedModSwitch.value
            EnvironmentSingleton.getInstance().initData()
            KeyboardLoaderUtil.getInstance().clearKeyboardMap()
            KeyboardManager.getInstance().clearKeyboard()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.FloatKeyboard ->{
            // Unlike OneHanded, this flag is held on EnvironmentSingleton itself rather than in
            // AppPrefs.
            val isModeFloat = EnvironmentSingleton.getInstance().keyboardModeFloat
            EnvironmentSingleton.getInstance().keyboardModeFloat = !isModeFloat
            EnvironmentSingleton.getInstance().initData()
            KeyboardLoaderUtil.getInstance().clearKeyboardMap()
            KeyboardManager.getInstance().clearKeyboard()
            KeyboardManager.getInstance().switchKeyboard()
        }
        SkbMenuMode.LockClipBoard -> {
            // Only flips the flag; the keyboard is not reloaded.
            CustomConstant.lockClipBoardEnable = !CustomConstant.lockClipBoardEnable
        }
        SkbMenuMode.CandidatesMore ->{
            // Opens the candidates panel, then shows the candidates view only if the current
            // container really is a CandidatesContainer.
            KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.CANDIDATES)
            val currentContainer = KeyboardManager.getInstance().currentContainer
            var candidatesContainer: CandidatesContainer? = if (currentContainer is CandidatesContainer) currentContainer else null
            if (candidatesContainer != null) candidatesContainer.showCandidatesView()
        }
        SkbMenuMode.TextEdit -> {
            // The key code passed depends on whether the text edit keyboard is already active:
            // true sends -6, false sends -7.
            InputModeSwitcherManager.switchModeForUserKey(if (InputModeSwitcherManager.isTextEditSkb) -6 else -7)
        }
        SkbMenuMode.SettingsMenu ->{
            // Acts as a toggle. From an input keyboard it opens the settings view and refreshes
            // the candidate bar. From any other keyboard it calls switchKeyboard() with no
            // argument, the same call other branches use to leave a panel.
            if(KeyboardManager.getInstance().isInputKeyboard) { // 执行输入的键盘界面显示
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.SETTINGS)
                val currentContainer = KeyboardManager.getInstance().currentContainer
                var settingsContainer: SettingsContainer? = if (currentContainer is SettingsContainer) currentContainer else null
                settingsContainer?.showSettingsView()
                inputView.updateCandidateBar()
            }else KeyboardManager.getInstance().switchKeyboard() // 返回软件盘预选显示界面
        }
        SkbMenuMode.Emojicon,SkbMenuMode.Emoticon -> {
             // The two menu modes map one to one onto SymbolMode. Emoticon gives
             // SymbolMode.Emoticon, and Emojicon, the only other mode reaching here, gives
             // SymbolMode.Emojicon.
             val symbolMode = if (skbMenuMode == SkbMenuMode.Emoticon) SymbolMode.Emoticon else SymbolMode.Emojicon
             // 切换到Emojicon 键面
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var symbolContainer = if (itemContainer is SymbolContainer) itemContainer else null
            if (symbolContainer!= null) {
                // Identity comparison on enum constants matches equality. A second tap on the mode
                // already shown leaves the panel. A tap on the other mode switches to SYMBOL again
                // even though a symbol container is already current.
                if (symbolContainer.menuMode === symbolMode) KeyboardManager.getInstance().switchKeyboard()
                else{
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.SYMBOL)
                    // The candidates bar is told to show the emoji state before the container gets
                    // its view. setLeftLevelOne runs last on both opening paths.
                    inputView.mSkbCandidatesBarView.showEmoji()
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    symbolContainer = if (currentContainer is SymbolContainer) currentContainer else null
                    symbolContainer?.setEmojisView(symbolMode)
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                // Same opening steps as the other-mode path above, used when the current container
                // is not a SymbolContainer at all.
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.SYMBOL)
                inputView.mSkbCandidatesBarView.showEmoji()
                val currentContainer = KeyboardManager.getInstance().currentContainer
                symbolContainer = if (currentContainer is SymbolContainer) currentContainer else null
                symbolContainer?.setEmojisView(symbolMode)
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }
        }
        SkbMenuMode.Search -> {
            // Leaves phrase-adding mode first. It clears isAddPhrases and isShowPaterStr and
            // rebuilds the input view before the search panel is shown.
            if(inputView.isAddPhrases){
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            // 切换到搜索键面
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var search = if (itemContainer is SearchChatContainer) itemContainer else null
            if (search!= null) {
                // A second tap on an open search panel hides the search input, clears its content
                // and rebuilds the view before leaving.
                if (search.menuMode === skbMenuMode){
                    inputView.isShowSearchInput = false
                    inputView.isShowPaterStr = false
                    inputView.mSearchInputView.clearSearchContent()
                    inputView.initView(inputView.context)
                    KeyboardManager.getInstance().switchKeyboard()
                }else{
                    // The keyword is read before the keyboard switch. The clipboard text is the
                    // first clip item's text, or "" when there is no primary clip or that item has
                    // no text.
                    val keyword = inputView.mSearchInputView.getKeyword()
                    var clipboardText = "" //默认空字符串
                    val clipboard: ClipboardManager = inputView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    if (clipboard.hasPrimaryClip() && clipboard.primaryClip != null) {
                        clipboardText = clipboard.primaryClip!!.getItemAt(0).text?.toString() ?: ""
                    }
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.SEARCH)
                    inputView.mSkbCandidatesBarView.showSearch()
                    // getKeyword() must return non-null here, since the !! throws otherwise. The
                    // keyword is searched only if it is non-empty, the clipboard is non-empty and
                    // the two differ. For example, keyword "abc" with clipboard "xyz" searches
                    // "abc". Keyword "abc" with an empty clipboard, or a clipboard equal to "abc",
                    // goes to the clipboard path.
                    if (!keyword!!.isEmpty() && clipboardText.isNotEmpty() && keyword != clipboardText) {
                        val currentContainer = KeyboardManager.getInstance().currentContainer
                        search = if (currentContainer is SearchChatContainer) currentContainer else null
                        search?.setSearchView(keyword)
                    }else {
                        val currentTime = System.currentTimeMillis()
                        // Seconds since the epoch, truncated to Int, so they can be compared with
                        // showSearchTime, which is kept in seconds.
                        val currentTimeInSeconds = (currentTime / 1000).toInt() // 当前秒级时间戳
                        // 12 * 3600 is 43200 seconds, twelve hours. If more than that has passed
                        // since showSearchTime, the stamp moves to now and the clipboard text is
                        // dropped. For example, stamp 1000 and now 50000 differ by 49000, so the
                        // search opens empty and the stamp becomes 50000. A tap at 50100 differs
                        // by only 100, so the clipboard text is passed on.
                        if (currentTimeInSeconds - inputView.showSearchTime > 12 * 3600) {
                            // 更新为当前时间戳
                            inputView.showSearchTime = currentTimeInSeconds
                            clipboardText = ""
                        }
                        val currentContainer = KeyboardManager.getInstance().currentContainer
                        search = if (currentContainer is SearchChatContainer) currentContainer else null
                        search?.setSearchView(clipboardText)
                    }
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                // Same keyword, clipboard and twelve-hour steps as the other-mode path above, run
                // when the current container is not a SearchChatContainer.
                val keyword = inputView.mSearchInputView.getKeyword()
                var clipboardText = "" //默认空字符串
                val clipboard: ClipboardManager = inputView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (clipboard.hasPrimaryClip() && clipboard.primaryClip != null) {
                    clipboardText = clipboard.primaryClip!!.getItemAt(0).text?.toString() ?: ""
                }
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.SEARCH)
                inputView.mSkbCandidatesBarView.showSearch()
                if (!keyword!!.isEmpty() && clipboardText.isNotEmpty() && keyword != clipboardText) {
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    search = if (currentContainer is SearchChatContainer) currentContainer else null
                    search?.setSearchView(keyword)
                }else {
                    val currentTime = System.currentTimeMillis()
                    val currentTimeInSeconds = (currentTime / 1000).toInt() // 当前秒级时间戳
                    if (currentTimeInSeconds - inputView.showSearchTime > 12 * 3600) {
                        // 更新为当前时间戳
                        inputView.showSearchTime = currentTimeInSeconds
                        clipboardText = ""
                    }
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    search = if (currentContainer is SearchChatContainer) currentContainer else null
                    search?.setSearchView(clipboardText)
                }
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }
        }
        // These three modes only hand off to ToAppManager with the input view's context. They make
        // no keyboard or flag changes here.
        SkbMenuMode.Model -> ToAppManager.toModel(inputView.context)
        SkbMenuMode.Market -> ToAppManager.toMarket(inputView.context)
        SkbMenuMode.Qinmidu -> ToAppManager.toQinmidu(inputView.context)
        SkbMenuMode.AddMiaoyu->{
            // Before leaving for the outside screen, any open search, phrase-adding or
            // paste-string state is reset. initView runs only if at least one of the three flags
            // was set.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            ToAppManager.addMiaoyu(inputView.context)
        }
        SkbMenuMode.Vip ->{
            // Same three-flag reset as AddMiaoyu, done before the VIP panel toggles.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            // 点击Vip 键
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var vip = if (itemContainer is VipContainer) itemContainer else null
            if (vip!= null) {
                // Compares against the constant SkbMenuMode.Vip rather than the parameter; both
                // are the same value in this branch. A second tap leaves the panel.
                if (vip.menuMode === SkbMenuMode.Vip) {
                    KeyboardManager.getInstance().switchKeyboard()
                }else{
                    // Opening order: switch to VIP, mark the candidates bar, read the new
                    // container again, fill its view, then call setLeftLevelOne.
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.VIP)
                    inputView.mSkbCandidatesBarView.showVip()
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    vip = if (currentContainer is VipContainer) currentContainer else null
                    vip?.setVipView()
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.VIP)
                inputView.mSkbCandidatesBarView.showVip()
                val currentContainer = KeyboardManager.getInstance().currentContainer
                vip = if (currentContainer is VipContainer) currentContainer else null
                vip?.setVipView()
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }

        }
        SkbMenuMode.Miaoyu->{
            // Same flag reset as the VIP branch, followed by the same toggle-or-open pattern for
            // the Miaoyu container.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var miaoyu = if (itemContainer is MiaoyuContainer) itemContainer else null
            if (miaoyu!= null) {
                // A second tap while the Miaoyu container shows Miaoyu leaves the panel. Otherwise
                // the MIAOYU keyboard is switched in and filled.
                if (miaoyu.menuMode === SkbMenuMode.Miaoyu) {
                    KeyboardManager.getInstance().switchKeyboard()
                }else{
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.MIAOYU)
                    inputView.mSkbCandidatesBarView.showMiaoyu()
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    miaoyu = if (currentContainer is MiaoyuContainer) currentContainer else null
                    miaoyu?.setMiaoyuView()
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.MIAOYU)
                inputView.mSkbCandidatesBarView.showMiaoyu()
                val currentContainer = KeyboardManager.getInstance().currentContainer
                miaoyu = if (currentContainer is MiaoyuContainer) currentContainer else null
                miaoyu?.setMiaoyuView()
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }
        }

        SkbMenuMode.Capture -> {
            // Resets the panel flags and then hands the whole InputView to ToAppManager.toCapture,
            // not just its context.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            ToAppManager.toCapture(inputView)
        }
        SkbMenuMode.CapturePrivacy -> {
            // Follows the toggle pattern, but unlike the other panels it makes no candidates bar
            // show call before filling the container. It still calls setLeftLevelOne.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            // 切换到捉屏键面
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var capture = if (itemContainer is CapturePrivacyContainer) itemContainer else null
            if (capture!= null) {
                // A second tap while the capture privacy container is shown leaves it.
                if (capture.menuMode === SkbMenuMode.CapturePrivacy){
                    KeyboardManager.getInstance().switchKeyboard()
                }else{
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.CAPTUREPRIVACY)
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    capture = if (currentContainer is CapturePrivacyContainer) currentContainer else null
                    capture?.setCapturePrivacyView()
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.CAPTUREPRIVACY)
                val currentContainer = KeyboardManager.getInstance().currentContainer
                capture = if (currentContainer is CapturePrivacyContainer) currentContainer else null
                capture?.setCapturePrivacyView()
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }
        }
        SkbMenuMode.Huashu -> {
            // Flag reset, then the toggle-or-open pattern for the Huashu container, with
            // showHuashu on the candidates bar.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            // 切换到话术键面
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var huashuAi = if (itemContainer is HuashuContainer) itemContainer else null
            if (huashuAi!= null) {
                // Leaves on a second tap. Otherwise the switch target, bar call and fill call
                // follow the same order as the VIP branch.
                if (huashuAi.menuMode === SkbMenuMode.Huashu) {
                    KeyboardManager.getInstance().switchKeyboard()
                }else{
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.HUASHU)
                    inputView.mSkbCandidatesBarView.showHuashu()
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    huashuAi = if (currentContainer is HuashuContainer) currentContainer else null
                    huashuAi?.setHuashuView()
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.HUASHU)
                inputView.mSkbCandidatesBarView.showHuashu()
                val currentContainer = KeyboardManager.getInstance().currentContainer
                huashuAi = if (currentContainer is HuashuContainer) currentContainer else null
                huashuAi?.setHuashuView()
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }

        }
        SkbMenuMode.Renshepaixu -> {
            // Hands off to ToAppManager.toSort with no flag reset, unlike the neighbouring panel
            // branches.
            ToAppManager.toSort(inputView.context)
        }
        SkbMenuMode.BangRunse -> {
            // Flag reset, then the toggle-or-open pattern for the BangRunse container, with
            // showBangrunse on the candidates bar.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            // 切换到帮润色键面
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var bangrunse = if (itemContainer is BangrunseContainer) itemContainer else null
            if (bangrunse!= null) {
                // A second tap while the container shows BangRunse leaves it; any other state
                // opens and fills it.
                if (bangrunse.menuMode === SkbMenuMode.BangRunse) {
                    KeyboardManager.getInstance().switchKeyboard()
                }else{
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.BANGRUNSE)
                    inputView.mSkbCandidatesBarView.showBangrunse()
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    bangrunse = if (currentContainer is BangrunseContainer) currentContainer else null
                    bangrunse?.setBangrunseView()
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.BANGRUNSE)
                inputView.mSkbCandidatesBarView.showBangrunse()
                val currentContainer = KeyboardManager.getInstance().currentContainer
                bangrunse = if (currentContainer is BangrunseContainer) currentContainer else null
                bangrunse?.setBangrunseView()
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }

        }
        SkbMenuMode.Banghuifu -> {
            // Flag reset, then the toggle-or-open pattern for the Banghuifu container, with
            // showBanghuifu on the candidates bar.
            if(inputView.isShowSearchInput || inputView.isAddPhrases || inputView.isShowPaterStr){
                inputView.isShowSearchInput = false
                inputView.isAddPhrases =false
                inputView.isShowPaterStr=false
                inputView.initView(inputView.context)
            }
            // 切换到帮回复键面
            val itemContainer  = KeyboardManager.getInstance().currentContainer
            var bhfAi = if (itemContainer is BanghuifuContainer) itemContainer else null
            if (bhfAi!= null) {
                // A second tap while the container shows Banghuifu leaves it; otherwise the
                // BANGHUIFU keyboard is switched in and filled.
                if (bhfAi.menuMode === SkbMenuMode.Banghuifu) {
                    KeyboardManager.getInstance().switchKeyboard()
                }else{
                    KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.BANGHUIFU)
                    inputView.mSkbCandidatesBarView.showBanghuifu()
                    val currentContainer = KeyboardManager.getInstance().currentContainer
                    bhfAi = if (currentContainer is BanghuifuContainer) currentContainer else null
                    bhfAi?.setBanghuifuView()
                    inputView.mSkbCandidatesBarView.setLeftLevelOne()
                }
            }else {
                KeyboardManager.getInstance().switchKeyboard(KeyboardManager.KeyboardType.BANGHUIFU)
                inputView.mSkbCandidatesBarView.showBanghuifu()
                val currentContainer = KeyboardManager.getInstance().currentContainer
                bhfAi = if (currentContainer is BanghuifuContainer) currentContainer else null
                bhfAi?.setBanghuifuView()
                inputView.mSkbCandidatesBarView.setLeftLevelOne()
            }

        }
        else -> {}
    }
}
