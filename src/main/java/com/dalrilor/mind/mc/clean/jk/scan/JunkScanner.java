/*
 * Scans device storage for removable files on four background threads and reports each finding as
 * a JunkItemHolder on the default EventBus, with LabelHolder posts naming the path being looked
 * at. The main thread gathers suffix-matched files, folders listed by item rules, fixed per-app
 * folders and a thumbnail folder; the rule thread expands cache rules for installed apps; the
 * cache thread applies custom and residual rules, walks per-app cache folders, then collects empty
 * folders, log and temp files; the size thread requests per-app package sizes. Most decisions rest
 * on the installed-app map, the ignored-path set and the rule maps fixed at construction. A static
 * sequence counter lets only the newest instance post results, and stop() sets the volatile
 * cancelled flag that makes the loops return early.
 */
package com.dalrilor.mind.mc.clean.jk.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanStatusEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanStepDoneEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.JunkItemHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.LabelHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanStoppedEvent;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.common.util.DataCache;
import com.dalrilor.mind.mc.clean.common.util.FileInfoReader;
import com.dalrilor.mind.mc.clean.common.util.PackageHelper;
import com.dalrilor.mind.mc.clean.common.util.ProcessDetail;
import com.dalrilor.mind.mc.clean.common.util.ProcessManager;
import com.dalrilor.mind.mc.clean.common.util.SearchEntry;
import com.dalrilor.mind.mc.clean.common.util.StringListFactory;
import com.dalrilor.mind.mc.clean.jk.McJukClnActivity;
import com.dalrilor.mind.mc.clean.jk.bean.PairEntry;
import com.dalrilor.mind.mc.clean.jk.bean.ScanRule;
import com.dalrilor.mind.mc.clean.jk.model.JunkItem;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans the storage for junk files and posts every found item on the event bus.
 */
public final class JunkScanner {

	private static final String TAG = JunkScanner.class.getSimpleName();
	/**
	 * Counts every constructed scanner. Each constructor call increments it and copies it into
	 * generation, so comparing the two tells whether this instance is still the newest one. It is
	 * read and written from different threads without a lock; only the construction inside the
	 * synchronized getInstance is serialized.
	 */
	private static long sequence = 0L;
	private static JunkScanner instance = null;
	/**
	 * Collects the paths for the residual or rule item being built. scanAll, scanUserFiles and the
	 * block in scanAppCaches replace it with a fresh set and then fill it by recursion, so it only
	 * holds the paths of the current item; the collecting helpers add to whatever set is current
	 * at the time of the call.
	 */
	private Set junkPaths;
	private Set externalPaths;
	private List<RunningProcessBean> runningProcesses;
	/**
	 * These three sets are created by the cache thread just before runFullScan and filled by
	 * collectEmptyLogTempFiles; they are null until then, so runFullScan must not run before that
	 * assignment.
	 */
	private Set emptyFolderPaths;
	private Set logFilePaths;
	private Set tempFilePaths;
	private long startTime;
	/**
	 * Makes the size thread's final step, adding the size item and posting step 5, happen once per
	 * start; start() resets it to false.
	 */
	private boolean finished = false;
	/**
	 * False while size requests are in flight. The size thread's wait loop ends as soon as this
	 * becomes true; requestAllPackageSizes, the exception path of requestPackageSize and stop()
	 * set it back to true.
	 */
	boolean idle = true;
	private long startMillis = 0L;
	long skippedSize = 0L;
	long totalSize = 0L;
	/**
	 * Running totals for the size step. The size thread resets them in requestAllPackageSizes and
	 * then only reads them: progress is compared with the installed-app count and cacheSize
	 * becomes the size of the item posted by addSizeItem.
	 */
	long cacheSize = 0L;
	int progress = 0;
	/**
	 * Set by stop() and cleared by start(). Volatile so the scan threads see the change without
	 * locking; each loop and recursion in this class checks it and returns, so a stop takes effect
	 * at the next check rather than at once.
	 */
	private volatile boolean cancelled = false;
	private long scanTotal = 0L;
	/**
	 * One thread per scan step, created once per instance. A java.lang.Thread can only be started
	 * once, so calling start() a second time on the same instance throws for any thread already
	 * started; getInstance builds a new scanner instead.
	 */
	private Thread mainThread = new Thread(new MainScanTask());
	private Thread sizeThread = new Thread(new SizeScanTask());
	private Thread ruleThread = new Thread(new RuleScanTask());
	private Thread cacheThread = new Thread(new CacheScanTask());
	/**
	 * Snapshot of sequence taken in the constructor. Results and step-done events are posted only
	 * while generation == sequence, so constructing a newer scanner silences this one even if its
	 * threads keep running.
	 */
	private long generation;
	Context context;
	private ProcessManager pathHelper;
	private String thumbnailsFolder;
	/**
	 * Maps installed package names to app labels. isKnownPackage and most fixed-folder checks test
	 * keys; the residual pass in loadCustomRules also tests values against a lowercased title.
	 */
	private Map installedApps;
	/**
	 * File paths examined first by scanApkFiles; getInstance fills it from the application's
	 * pending ids.
	 */
	private Set scanPaths;
	private List<String> rootPaths;
	/**
	 * Folder paths, relative to each storage root, mapped to the rule that gives the residual item
	 * its label and chooses how files are collected.
	 */
	private Map<String, PairEntry> itemRules;
	/**
	 * Paths the user chose to keep. matchesRule tests membership when called without a rule list,
	 * and every finder skips a path for which it returns true.
	 */
	private Set<String> ignoredPackages;
	/**
	 * Per-package lists of rule details whose detail string is a path relative to a storage root;
	 * used by scanRulePackages, loadCustomRules and isExcludedPath.
	 */
	private Map<String, List<ProcessDetail>> packageRules;
	/**
	 * Maps relative residual paths to lists of SearchEntry; an entry names the owning package and
	 * title, and loadCustomRules reports a path only when none of them is installed.
	 */
	private Map residualRules;
	private PackageManager packageManager;

	/**
	 * Copies the sets and maps into fresh collections, so scanPaths, ignoredPackages, packageRules
	 * and residualRules must be non-null or the copy constructors throw NullPointerException.
	 * rootPaths and itemRules are kept as passed. No thread starts here; start() does that.
	 */
	public JunkScanner(Context context, List rootPaths, Map itemRules, Set scanPaths, Set ignoredPackages,
					   Map installedApps, Map packageRules, Map residualRules) {

		// Taking the next sequence number makes every older instance fail the generation ==
		// sequence check from this point on, so their remaining posts are dropped.
		sequence += 1L;
		this.generation = sequence;
		this.context = context;
		pathHelper = new ProcessManager(this.context);
		thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);
		// A null or empty map falls back to the labels of the installed apps; getInstance always
		// passes null, so it always takes that branch.
		if (installedApps != null && installedApps.size() != 0) {
			this.installedApps = new HashMap<>(installedApps);
		} else {
			this.installedApps = pathHelper.getInstalledAppLabels();
		}
		this.scanPaths = new HashSet<>(scanPaths);
		this.rootPaths = rootPaths;
		this.itemRules = itemRules;
		this.ignoredPackages = new HashSet<>(ignoredPackages);
		this.packageRules = new HashMap<>(packageRules);
		this.residualRules = new HashMap<>(residualRules);
		packageManager = this.context.getPackageManager();
	}

	// The running scan, or a new one over the storage with the cached rules and the whitelist
	public static synchronized JunkScanner getInstance(Context context) {
		// Builds and starts a new scanner only when there is none or every thread of the current
		// one has ended; while any thread is alive the running scanner is returned unchanged, so
		// callers share one scan.
		if (instance == null || !instance.isScanning()) {
			DataCache cache = DataCache.getInstance();
			cache.load(context);
			instance = new JunkScanner(context, new ProcessManager(context).getStoragePaths(), cache.getPairMap(),
					((MindCleanApplication) context.getApplicationContext()).getPendingIds(),
					JunkWhitelistManager.getInstance(context).loadIgnoredPackages(), null,
					cache.getPrimaryMap(), cache.getGroupedEntries());
			instance.start();
		}
		return instance;
	}

	/**
	 * True while any of the four step threads is alive. Before start() and after all steps finish
	 * it is false, which is what lets getInstance replace the instance.
	 */
	public boolean isScanning() {
		return mainThread.isAlive() || sizeThread.isAlive() || ruleThread.isAlive() || cacheThread.isAlive();
	}

	/**
	 * Returns the process-wide DataCache singleton, not data gathered by this instance; found
	 * items reach callers only through EventBus posts.
	 */
	public DataCache getResult() {
		return DataCache.getInstance();
	}

	/**
	 * Finds files ending in one fixed suffix in three places and posts each as a file item: the
	 * explicit scanPaths, the direct children of keyword folders under every storage root, and the
	 * direct children of the folders selected in the application. One extra keyword makes the walk
	 * recursive instead. A file is skipped when its parent folder is in the ignored set; the
	 * checked flag comes from PackageHelper's protection tests on the parent folder.
	 */
	static void scanApkFiles(JunkScanner scanner) {

		Context context = scanner.context.getApplicationContext();
		if (context != null) {
			// externalPaths stays null when the application context is null, and the last loop
			// then does nothing.
			scanner.externalPaths = ((MindCleanApplication) context).getSelectedItems();
		}
		// Patch records from the whitelist manager are passed to every isProtectedPath call below,
		// for all three sources.
		List patchList = JunkWhitelistManager.getInstance(context).getPatchRecords();
		File file = null;
		for (String path : (Set<String>) scanner.scanPaths) {
			file = new File(path);
			if (scanner.cancelled) {
				return;
			}
			// Files from scanPaths are posted checked unless their parent folder is protected; the
			// isProtectedPath call here passes false as its last argument, where the keyword and
			// selected-folder loops pass true.
			if (file.exists() && path.endsWith(StrDecoder.decode("")) && !scanner.matchesRule(file.getParentFile().getAbsolutePath(), null)) {
				scanner.notifyPath(file.getPath());
				scanner.addFileItem(file, !PackageHelper.isProtectedPath(context, file.getParentFile().getAbsolutePath(), patchList, false));
			}
		}
		// Keywords are merged from the cached whitelist, the static KeywordList and one decoded
		// entry; the HashSet drops duplicates, so a keyword present in several sources is scanned
		// once per root.
		HashSet<String> keywordSet = new HashSet<>(DataCache.getInstance().getWhitelist());
		keywordSet.addAll(KeywordList.getKeywords());
		keywordSet.add(StrDecoder.decode(""));
		for (String keyword : keywordSet) {
			for (String rootPath : scanner.rootPaths) {
				// Only the one decoded keyword added just above gets a full recursive walk through
				// scanDirRecursive; every other keyword folder is scanned one level deep.
				if (keyword.equals(StrDecoder.decode(""))) {
					scanDirRecursive(new File(rootPath + keyword), file, scanner, patchList, context);
					continue;
				}
				file = new File(rootPath + keyword);
				File[] children = file.listFiles();
				if (children != null && children.length > 0) {
					for (int i = 0; i < children.length; i++) {
						if (scanner.cancelled) {
							return;
						}
						if (children[i] != null && children[i].exists()
								&& children[i].getAbsolutePath().endsWith(StrDecoder.decode(""))
								&& children[i].isFile()
								&& !scanner.matchesRule(children[i].getParentFile().getAbsolutePath(), null)) {
							scanner.notifyPath(children[i].getPath());
							// Files whose parent is a system path are posted unchecked without
							// asking isProtectedPath.
							if (PackageHelper.isSystemPath(children[i].getParentFile().getAbsolutePath())) {
								scanner.addFileItem(children[i], false);
							} else {
								boolean uninstallOption = !PackageHelper.isProtectedPath(context, children[i].getParentFile().getAbsolutePath(), patchList, true);
								scanner.addFileItem(children[i], uninstallOption);
							}
						}
					}
				}
			}
		}
		// Folders chosen in the application are scanned one level deep with the same suffix and
		// ignored-folder filter as the keyword folders.
		if (scanner.externalPaths != null && scanner.externalPaths.size() > 0) {
			for (String externalPath : (Set<String>) scanner.externalPaths) {
				File[] fileArray = new File(externalPath).listFiles();
				if (fileArray != null) {
					for (int i = 0; i < fileArray.length; i++) {
						if (scanner.cancelled) {
							return;
						}
						if (fileArray[i] != null && fileArray[i].exists()
								&& fileArray[i].getAbsolutePath().endsWith(StrDecoder.decode(""))
								&& fileArray[i].isFile()
								&& !scanner.matchesRule(fileArray[i].getParentFile().getAbsolutePath(), null)) {
							scanner.notifyPath(fileArray[i].getPath());
							boolean uninstallOption = !PackageHelper.isProtectedPath(context, fileArray[i].getParentFile().getAbsolutePath(), patchList, true);
							scanner.addFileItem(fileArray[i], uninstallOption);
						}
					}
				}
			}
		}
	}

	/**
	 * Posts one size item when the size thread's total is above zero; a total of 0 posts nothing.
	 * The running-process list is sorted in place with SizeComparator before being attached, so
	 * the item and the scanner share the same sorted list.
	 */
	static void addSizeItem(JunkScanner scanner, long cacheSize) {
		if (cacheSize > 0) {
			JunkItem entry = new JunkItem(2, null,
					cacheSize, "", 2, true,
					"", "", "", null);
			entry.category = 1;
			Collections.sort(scanner.runningProcesses, new SizeComparator());
			entry.processes = scanner.runningProcesses;
			entry.size = cacheSize;
			scanner.postIfNotWhitelisted(entry);
		}
	}

	/**
	 * Static entry point that lets other classes in this package post a progress path through this
	 * scanner; notifyPath drops it after cancellation.
	 */
	public static void reportPath(JunkScanner scanner, String path) {
		scanner.notifyPath(path);
	}

	/**
	 * Every JunkItemHolder post in this class passes through here. Items from an outdated or
	 * cancelled scanner are dropped; so is any item whose displayName contains, ignoring case, any
	 * entry of StringListFactory's minimal list. Items without a displayName are never dropped by
	 * that filter.
	 */
	private void postIfNotWhitelisted(JunkItem item) {

		// generation differs from sequence once a newer scanner exists, so a replaced scan can
		// keep running without its results reaching subscribers.
		if (!(generation == sequence && !cancelled)) {
			return;
		}
		Integer isAdSymbol = null;
		String title = item.displayName;
		if (title != null) {
			// The first matching entry is enough; isAdSymbol stays null when none matches, and
			// only then is the item posted.
			for (String adSymbol : StringListFactory.getMinimalList()) {
				if (title.toLowerCase().contains(adSymbol.toLowerCase())) {
					isAdSymbol = 1;
					break;
				}
			}
		}
		if (isAdSymbol == null) {
			EventBus.getDefault().post(new JunkItemHolder(item));
		}
	}

	/**
	 * Depth-first walk used for the one recursive keyword folder. Directories are entered before
	 * their siblings' files are tested; a file is posted when it ends in the fixed suffix and its
	 * parent is not ignored, unchecked for system paths, otherwise checked unless protected.
	 * Cancellation is tested only on files, so a tree of empty directories is still walked to the
	 * end.
	 */
	private static void scanDirRecursive(File dirFile, File file, JunkScanner scanner, List<String> whiteGroup, Context context) {

		File[] fileArray = dirFile.listFiles();
		if (fileArray != null) {
			for (File rootFile : fileArray) {
				if (rootFile.isDirectory()) {
					scanDirRecursive(rootFile, file, scanner, whiteGroup, context);
				} else {
					if (scanner.cancelled) {
						return;
					}
					// The file parameter is overwritten here and never read before this point.
					file = rootFile;
					if (file != null && file.exists() && file.getAbsolutePath().endsWith(StrDecoder.decode("")) && file.isFile() && !scanner.matchesRule(file.getParentFile().getAbsolutePath(), null)) {
						scanner.notifyPath(file.getPath());
						if (PackageHelper.isSystemPath(file.getParentFile().getAbsolutePath())) {
							scanner.addFileItem(file, false);
						} else {
							scanner.addFileItem(file, !PackageHelper.isProtectedPath(context, file.getParentFile().getAbsolutePath(), whiteGroup, true));
						}
					}
				}
			}
		}
	}

	/**
	 * Wraps a folder or file as a package item with a precomputed size; label and displayName come
	 * straight from the caller, and the item is posted whatever its size.
	 */
	private void addPackageItem(File file, String label, String displayName, long size) {
		postIfNotWhitelisted(new JunkItem(5, null,
				size, label, 2, true,
				displayName, displayName, file.getPath(), null));
	}

	/**
	 * Posts a cache item for a folder or file that belongs to a package. When no app name is
	 * given, the label is looked up from the package, falling back to a decoded default, and the
	 * junk suffix string is appended. A directory is posted only if its listing is non-empty and a
	 * plain file only if its length is above zero.
	 */
	private void addCacheItem(File file, String appName, String packageName, String description, boolean recommended) {
		if (TextUtils.isEmpty(appName)) {
			appName = AppUtils.getAppLabelForPackage(context, packageName);
			if (TextUtils.isEmpty(appName)) {
				appName = StrDecoder.decode("");
			}
		}
		String realName = AppUtils.sanitize(appName);
		appName = realName.replaceAll("", "");
		String displayName;
		displayName = appName + context.getString(R.string.junk_suffix);

		// recommended maps to level 2 and is also passed as the item's own flag; false gives level
		// 1.
		int recommendLevel = recommended ? 2 : 1;

		JunkItem junkItem = new JunkItem(2, null,
				0L, packageName, recommendLevel, recommended,
				description, displayName, file.getAbsolutePath(), null);

		junkItem.category = 0;
		// The size is measured before the emptiness test, so sizeOf runs on every folder even when
		// the item is then dropped.
		long cacheSize = sizeOf(file);
		junkItem.size = cacheSize;
		// An OutOfMemoryError while listing a huge folder only skips this item, leaving the scan
		// running.
		if (file.isDirectory()) {
			try {
				File[] fileArray = file.listFiles();
				if (fileArray != null && fileArray.length > 0) {
					postIfNotWhitelisted(junkItem);
				}
			} catch (OutOfMemoryError e) {
			}
		} else if (cacheSize > 0) {
			postIfNotWhitelisted(junkItem);
		}
	}

	/**
	 * Posts a single file as an item, sized by File.length(). The app label is looked up twice
	 * from the same absolute path, once for each of two constructor arguments.
	 */
	private void addFileItem(File file, boolean checked) {
		postIfNotWhitelisted(new JunkItem(1, null,
				file.length(), AppUtils.getAppLabel(context, file.getAbsolutePath()), 2, checked,
				file.getPath(), AppUtils.getAppLabel(context, file.getAbsolutePath()), file.getAbsolutePath(), null));
	}

	/**
	 * Adds to junkPaths the files in a rule folder that the rule selects: every file when allFiles
	 * is set, otherwise those whose extension is in the rule's list. With topLevelOnly the
	 * subfolders are neither recorded nor entered; otherwise each subfolder is recorded and
	 * walked. OutOfMemoryError and StackOverflowError from deep trees end the walk at that point,
	 * keeping what was collected.
	 */
	private void collectMatchingFiles(String path, ScanRule rule, boolean topLevelOnly) {

		File file;
		if (cancelled) {
			return;
		}
		file = new File(path);
		if (!(file.exists() && file.isDirectory())) {
			return;
		}
		try {
			File[] children = file.listFiles();
			if (children != null && children.length > 0) {
				for (File child : children) {
					if (cancelled) {
						return;
					}
					if (!(child != null && child.exists())) {
						continue;
					}
					if (child.isDirectory()) {
						// A subfolder's path is added before its contents, so removing paths in
						// set order is not guaranteed to empty a folder first; HashSet keeps no
						// order anyway.
						if (!topLevelOnly) {
							junkPaths.add(child.getAbsolutePath());
							collectMatchingFiles(child.getAbsolutePath(), rule, topLevelOnly);
						}
					} else {
						if (rule.allFiles) {
							junkPaths.add(child.getAbsolutePath());
						} else if (rule.extensions != null && rule.extensions.size() > 0) {
							ArrayList extensionList = rule.extensions;
							String childName = child.getName();
							// The extension is the text after the last marker. A name with no
							// marker, or whose only marker is its first character, gets an empty
							// extension, which matches only if the list contains an empty string.
							String extension = (childName.lastIndexOf(StrDecoder.decode("")) != -1 && childName.lastIndexOf(StrDecoder.decode("")) != 0)
									? childName.substring(childName.lastIndexOf(StrDecoder.decode("")) + 1) : "";
							if (extensionList.contains(extension)) {
								junkPaths.add(child.getAbsolutePath());
							}
						}
					}
				}
			}
		} catch (OutOfMemoryError e) {
		} catch (StackOverflowError e) {
		}
	}

	/**
	 * Posts one grouped item holding every empty-folder path, sized by summing sizeOf over the
	 * paths that still exist; paths deleted since they were collected add nothing.
	 */
	private void addEmptyFolders(Set paths) {
		long total = 0;
		JunkItem junkItem = new JunkItem(10, null,
				0L, null, 2, true,
				null, null, null, null);
		junkItem.category = 2;
		junkItem.folderPaths = paths;
		junkItem.title = context.getResources().getString(R.string.empty_folder);
		for (Object path : paths) {
			File dir = new File((String) path);
			if (dir.exists()) {
				total += sizeOf(dir);
			}
		}
		junkItem.size = total;
		junkItem.recommendLevel = 2;
		postIfNotWhitelisted(junkItem);
	}

	/**
	 * Posts one residual item that carries the collected file set but is sized by the whole folder
	 * via sizeOf. The entry's label becomes the display name.
	 */
	private void addResidualItem(Set files, File file, PairEntry entry) {
		JunkItem junkItem = new JunkItem(10, null,
				0L, null, entry.recommended ? 2 : 1, true,
				null, entry.label, file.getAbsolutePath(), null);
		junkItem.category = 4;
		junkItem.residualPaths = files;
		junkItem.size = sizeOf(file);
		// Whatever the constructor derived from entry.recommended, the level stored on the item is
		// 2.
		junkItem.recommendLevel = 2;
		postIfNotWhitelisted(junkItem);
	}

	/**
	 * Always returns false, so every caller's test of it reduces to its other conditions.
	 */
	public static boolean shouldSkipScan(Context context) {
		return false;
	}

	/**
	 * Returns true unless a reason to skip is found: a package whose lowercased name equals the
	 * decoded value, or a rule detail for this package that contains pattern, ignoring case, and
	 * names an existing folder under rootPath holding more than 4096 bytes. With no package rules
	 * at all the result is true. scanAppCaches adds its extra folder only when this returns true.
	 */
	private boolean isExcludedPath(String pkg, String pattern, String rootPath) {

		boolean isExcluded = true;
		List<ProcessDetail> detailList;
		if (packageRules.size() != 0) {
			if (pkg.toLowerCase().equals(StrDecoder.decode(""))) {
				isExcluded = false;
			} else if (packageRules.containsKey(pkg)) {
				detailList = packageRules.get(pkg);
				for (ProcessDetail detail : detailList) {
					String detailValue = detail.detail;
					if (detailValue.toLowerCase().contains(pattern.toLowerCase())) {
						File targetFile = new File(rootPath + detailValue);
						if (targetFile.exists() && targetFile.isDirectory()) {
							long fileSize = FileInfoReader.getInstance().getSizeInBytes(targetFile.getAbsolutePath());
							// Example: a matching rule folder of 10,000 bytes returns false at
							// once; one of 4,096 bytes or less does not count, and later details
							// are still tried.
							if (fileSize > 4096L) {
								isExcluded = false;
								return isExcluded;
							}
						}
					}
				}
			}
		}
		return isExcluded;
	}

	/**
	 * Handles one child of the per-app storage folder whose name matches pattern. A non-empty,
	 * non-ignored folder is posted as a cache item when its name minus the last four characters is
	 * an installed package, otherwise as a residual package item with residualLabel. Returns true
	 * only when an item was posted, which tells scanAppCaches to skip its other checks for this
	 * child.
	 */
	private boolean tryScanFolder(String name, String rootPathSegment, String pattern, String cacheLabel, String residualLabel) {

		try {
			if (PackageHelper.matchesPattern(pattern, name)) {
				File folder = new File(rootPathSegment + File.separator + name);
				if (folder.exists() && folder.isDirectory() && !isEmptyDir(folder.getAbsolutePath())) {
					if (!matchesRule(folder.getAbsolutePath(), null)) {
						// Example: a 24-character name yields its first 20 characters as the
						// package name. A name shorter than four characters throws here, the catch
						// below turns it into false, and the caller carries on.
						String namePrefix = name.substring(0, name.length() - 4);
						if (installedApps.containsKey(namePrefix)) {
							addCacheItem(folder, "", namePrefix, cacheLabel, true);
							return true;
						} else {
							notifyPath(folder.getAbsolutePath());
							long size = sizeOf(folder);
							addPackageItem(folder, residualLabel, residualLabel, size);
							return true;
						}
					} else {
						return false;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * With no rule list, returns true only when the exact path is in the ignored set. With a list,
	 * strips the root prefix from path and, for each detail that is empty or contains the marker,
	 * turns the detail into a regex by removing the marker; the result is true when that regex
	 * finds a match in the stripped path and also in at least one ignored entry.
	 */
	private boolean matchesRule(String path, List<ProcessDetail> detailList) {

		boolean ruleMatched = false;
		if (detailList == null) {
			try {
				if (ignoredPackages != null && ignoredPackages.contains(path)) {
					ruleMatched = true;
				}
				return ruleMatched;
			} catch (Exception e) {
				e.printStackTrace();
				return ruleMatched;
			}
		}
		if (!TextUtils.isEmpty(path)) {
			// Regexes are matched against the root-relative path, so a rule written without a
			// storage root applies to every root.
			String strippedPath = pathHelper.stripPrefix(rootPaths, path);
			for (ProcessDetail detail : detailList) {
				if (TextUtils.isEmpty(detail.detail) || detail.detail.indexOf(StrDecoder.decode("")) >= 0) {
					String detailRegex = detail.detail.replace(StrDecoder.decode(""), "");
					Pattern regexPattern = Pattern.compile(detailRegex);
					if (regexPattern.matcher(strippedPath).find()) {
						// A path matching a rule is not enough on its own: some ignored entry must
						// match the same regex, so a rule only counts when the user kept something
						// it covers.
						Iterator<String> pkgIter = ignoredPackages.iterator();
						while (true) {
							if (!pkgIter.hasNext()) {
								break;
							}
							if (regexPattern.matcher(pkgIter.next()).find()) {
								ruleMatched = true;
								break;
							}
						}
						if (ruleMatched) {
							break;
						}
					}
				}
			}
		}
		return ruleMatched;
	}

	/**
	 * Reports fixed folders whose owning apps are all absent. Each folder key maps to package
	 * patterns and a label; for every root where the folder exists, is non-empty and is not
	 * ignored, the installed packages matching any of its patterns are counted, and a count of 0
	 * posts the folder as a residual package item. Any exception ends the whole method silently,
	 * dropping the remaining folders.
	 */
	static void scanKnownApps(JunkScanner scanner) {
		try {
			// Putting a second value under a key already present replaces the earlier one in both
			// the outer and inner maps, so repeated keys leave only the last entry.
			Map<String, Map<String, String>> whiteMap = new ArrayMap();
			Map<String, String> tmp0 = new ArrayMap();
			tmp0.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			whiteMap.put(StrDecoder.decode(""), tmp0);
			Map<String, String> tmp1 = new ArrayMap();
			tmp1.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			whiteMap.put(StrDecoder.decode(""), tmp1);
			Map<String, String> tmp2 = new ArrayMap();
			tmp2.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
			whiteMap.put(StrDecoder.decode(""), tmp2);
			Map<String, String> tmp3 = new ArrayMap();
			tmp3.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hero_craft));
			whiteMap.put(StrDecoder.decode(""), tmp3);
			Map<String, String> tmp4 = new ArrayMap();
			tmp4.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.play_scape));
			whiteMap.put(StrDecoder.decode(""), tmp4);
			Map<String, String> tmp5 = new ArrayMap();
			tmp5.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.securax_ltd));
			whiteMap.put(StrDecoder.decode(""), tmp5);
			Map<String, String> tmp6 = new ArrayMap();
			tmp6.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.acer_inc));
			whiteMap.put(StrDecoder.decode(""), tmp6);
			Map<String, String> tmp7 = new ArrayMap();
			tmp7.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			whiteMap.put(StrDecoder.decode(""), tmp7);
			Map<String, String> tmp8 = new ArrayMap();
			tmp8.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			whiteMap.put(StrDecoder.decode(""), tmp8);
			Map<String, String> tmp9 = new ArrayMap();
			tmp9.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
			whiteMap.put(StrDecoder.decode(""), tmp9);
			Map<String, String> tmp10 = new ArrayMap();
			tmp10.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.kof97));
			whiteMap.put(StrDecoder.decode(""), tmp10);
			Map<String, String> tmp11 = new ArrayMap();
			tmp11.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.fishingjoy3));
			whiteMap.put(StrDecoder.decode(""), tmp11);
			Map<String, String> tmp12 = new ArrayMap();
			tmp12.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
			whiteMap.put(StrDecoder.decode(""), tmp12);
			Map<String, String> tmp13 = new ArrayMap();
			tmp13.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.cyou));
			whiteMap.put(StrDecoder.decode(""), tmp13);
			Map<String, String> tmp14 = new ArrayMap();
			tmp14.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.superdream_info_company));
			whiteMap.put(StrDecoder.decode(""), tmp14);
			Map<String, String> tmp15 = new ArrayMap();
			tmp15.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.kongregate));
			whiteMap.put(StrDecoder.decode(""), tmp15);
			Map<String, String> tmp16 = new ArrayMap();
			tmp16.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.pocketgems));
			whiteMap.put(StrDecoder.decode(""), tmp16);
			Map<String, String> tmp17 = new ArrayMap();
			tmp17.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.scoompa));
			whiteMap.put(StrDecoder.decode(""), tmp17);
			Map<String, String> tmp18 = new ArrayMap();
			tmp18.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
			whiteMap.put(StrDecoder.decode(""), tmp18);
			Map<String, String> tmp19 = new ArrayMap();
			tmp19.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.runtastic));
			whiteMap.put(StrDecoder.decode(""), tmp19);
			Map<String, String> tmp20 = new ArrayMap();
			tmp20.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mismarcadores));
			whiteMap.put(StrDecoder.decode(""), tmp20);
			Map<String, String> tmp21 = new ArrayMap();
			tmp21.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.bf_game));
			whiteMap.put(StrDecoder.decode(""), tmp21);
			Map<String, String> tmp22 = new ArrayMap();
			tmp22.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.colopl));
			whiteMap.put(StrDecoder.decode(""), tmp22);
			Map<String, String> tmp23 = new ArrayMap();
			tmp23.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_kitties));
			whiteMap.put(StrDecoder.decode(""), tmp23);
			Map<String, String> tmp24 = new ArrayMap();
			tmp24.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_dogs));
			whiteMap.put(StrDecoder.decode(""), tmp24);
			Map<String, String> tmp25 = new ArrayMap();
			tmp25.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
			tmp25.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
			whiteMap.put(StrDecoder.decode(""), tmp25);
			Map<String, String> tmp26 = new ArrayMap();
			tmp26.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			tmp26.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			whiteMap.put(StrDecoder.decode(""), tmp26);
			Map<String, String> tmp27 = new ArrayMap();
			tmp27.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			tmp27.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			tmp27.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			tmp27.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
			whiteMap.put(StrDecoder.decode(""), tmp27);
			Map<String, String> tmp28 = new ArrayMap();
			tmp28.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmp28.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmp28.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmp28.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tmp28.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
			whiteMap.put(StrDecoder.decode(""), tmp28);
			Map<String, String> tmp29 = new ArrayMap();
			tmp29.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			tmp29.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			whiteMap.put(StrDecoder.decode(""), tmp29);
			Map<String, String> tmp30 = new ArrayMap();
			tmp30.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp30.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp30.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp30.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp30.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp30.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			whiteMap.put(StrDecoder.decode(""), tmp30);
			Map<String, String> tmp31 = new ArrayMap();
			tmp31.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			tmp31.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp31.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp31.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp31.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp31.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			tmp31.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
			whiteMap.put(StrDecoder.decode(""), tmp31);
			Map<String, String> tmp32 = new ArrayMap();
			tmp32.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			tmp32.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			whiteMap.put(StrDecoder.decode(""), tmp32);
			Map<String, String> tmp33 = new ArrayMap();
			tmp33.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			whiteMap.put(StrDecoder.decode(""), tmp33);
			Map<String, String> tmp34 = new ArrayMap();
			tmp34.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			whiteMap.put(StrDecoder.decode(""), tmp34);
			Map<String, String> tmp35 = new ArrayMap();
			tmp35.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.city_maps_togo));
			whiteMap.put(StrDecoder.decode(""), tmp35);
			Map<String, String> tmp36 = new ArrayMap();
			tmp36.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.camel_games));
			whiteMap.put(StrDecoder.decode(""), tmp36);
			Map<String, String> tmp37 = new ArrayMap();
			tmp37.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			whiteMap.put(StrDecoder.decode(""), tmp37);
			Map<String, String> tmp38 = new ArrayMap();
			tmp38.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			whiteMap.put(StrDecoder.decode(""), tmp38);
			Map<String, String> tmp39 = new ArrayMap();
			tmp39.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			whiteMap.put(StrDecoder.decode(""), tmp39);
			Map<String, String> tmp40 = new ArrayMap();
			tmp40.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.telltale_games));
			whiteMap.put(StrDecoder.decode(""), tmp40);
			Map<String, String> tmp41 = new ArrayMap();
			tmp41.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy));
			whiteMap.put(StrDecoder.decode(""), tmp41);
			Map<String, String> tmp42 = new ArrayMap();
			tmp42.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
			whiteMap.put(StrDecoder.decode(""), tmp42);
			Map<String, String> tmp43 = new ArrayMap();
			tmp43.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.boyaa_game));
			whiteMap.put(StrDecoder.decode(""), tmp43);
			Map<String, String> tmp44 = new ArrayMap();
			tmp44.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.qq_game));
			whiteMap.put(StrDecoder.decode(""), tmp44);
			Map<String, String> tmp45 = new ArrayMap();
			tmp45.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.nuan_new));
			whiteMap.put(StrDecoder.decode(""), tmp45);
			Map<String, String> tmp46 = new ArrayMap();
			tmp46.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.dou_guo));
			whiteMap.put(StrDecoder.decode(""), tmp46);
			Map<String, String> tmp47 = new ArrayMap();
			tmp47.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
			tmp47.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
			whiteMap.put(StrDecoder.decode(""), tmp47);
			Map<String, String> tmp48 = new ArrayMap();
			tmp48.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.mof_game));
			whiteMap.put(StrDecoder.decode(""), tmp48);
			Map<String, String> tmp49 = new ArrayMap();
			tmp49.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.qihoo_software));
			whiteMap.put(StrDecoder.decode(""), tmp49);
			Map<String, String> tmp50 = new ArrayMap();
			tmp50.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			tmp50.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			whiteMap.put(StrDecoder.decode(""), tmp50);
			Map<String, String> tmp51 = new ArrayMap();
			tmp51.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			whiteMap.put(StrDecoder.decode(""), tmp51);
			Map<String, String> tmp52 = new ArrayMap();
			tmp52.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.locojoy_game));
			whiteMap.put(StrDecoder.decode(""), tmp52);
			Map<String, String> tmp53 = new ArrayMap();
			tmp53.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.orange_game));
			whiteMap.put(StrDecoder.decode(""), tmp53);
			Map<String, String> tmp54 = new ArrayMap();
			tmp54.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.king2_game));
			whiteMap.put(StrDecoder.decode(""), tmp54);
			Map<String, String> tmp55 = new ArrayMap();
			tmp55.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.cutt_company));
			whiteMap.put(StrDecoder.decode(""), tmp55);
			Map<String, String> tmp56 = new ArrayMap();
			tmp56.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.onenineeight_game));
			whiteMap.put(StrDecoder.decode(""), tmp56);
			Map<String, String> tmp57 = new ArrayMap();
			tmp57.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			tmp57.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			tmp57.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
			whiteMap.put(StrDecoder.decode(""), tmp57);
			Map<String, String> tmp58 = new ArrayMap();
			tmp58.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.township_residual));
			whiteMap.put(StrDecoder.decode(""), tmp58);
			Map<String, String> tmp59 = new ArrayMap();
			tmp59.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.fifa_residual));
			whiteMap.put(StrDecoder.decode(""), tmp59);
			Map<String, String> tmp60 = new ArrayMap();
			tmp60.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.royal_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp60);
			Map<String, String> tmp61 = new ArrayMap();
			tmp61.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
			whiteMap.put(StrDecoder.decode(""), tmp61);
			Map<String, String> tmp62 = new ArrayMap();
			tmp62.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp62);
			Map<String, String> tmp63 = new ArrayMap();
			tmp63.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			tmp63.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp63);
			Map<String, String> tmp64 = new ArrayMap();
			tmp64.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp64);
			Map<String, String> tmp65 = new ArrayMap();
			tmp65.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp65);
			Map<String, String> tmp66 = new ArrayMap();
			tmp66.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp66);
			Map<String, String> tmp67 = new ArrayMap();
			tmp67.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp67);
			Map<String, String> tmp68 = new ArrayMap();
			tmp68.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp68);
			Map<String, String> tmp69 = new ArrayMap();
			tmp69.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp69);
			Map<String, String> tmp70 = new ArrayMap();
			tmp70.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp70);
			Map<String, String> tmp71 = new ArrayMap();
			tmp71.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.iu_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp71);
			Map<String, String> tmp72 = new ArrayMap();
			tmp72.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp72);
			Map<String, String> tmp73 = new ArrayMap();
			tmp73.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
			whiteMap.put(StrDecoder.decode(""), tmp73);
			Map<String, String> tmp74 = new ArrayMap();
			tmp74.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.spil_games_residual));
			whiteMap.put(StrDecoder.decode(""), tmp74);
			Map<String, String> tmp75 = new ArrayMap();
			tmp75.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
			whiteMap.put(StrDecoder.decode(""), tmp75);
			Map<String, String> tmp76 = new ArrayMap();
			tmp76.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
			whiteMap.put(StrDecoder.decode(""), tmp76);
			Map<String, String> tmp77 = new ArrayMap();
			tmp77.put(StrDecoder.decode(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
			whiteMap.put(StrDecoder.decode(""), tmp77);

			for (String whiteKey : whiteMap.keySet()) {
				for (String rootPath : scanner.rootPaths) {
					File externalFile = new File(rootPath + whiteKey);
					if (externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath()) && !scanner.matchesRule(externalFile.getAbsolutePath(), null)) {
						int validCount = 0;
						String resolvedLabel = null;
						Map<String, String> nameMap = whiteMap.get(whiteKey);
						// resolvedLabel is overwritten on every pattern, so the label posted is
						// that of the last pattern in the inner map's iteration order.
						for (String name : nameMap.keySet()) {
							resolvedLabel = nameMap.get(name);
							for (String packageName : (Set<String>) scanner.installedApps.keySet()) {
								if (PackageHelper.matchesPattern(name, packageName)) {
									validCount++;
								}
							}
						}
						// A single installed package matching any pattern protects the folder on
						// every root.
						if (validCount == 0) {
							scanner.notifyPath(externalFile.getAbsolutePath());
							long dirSize = sizeOf(externalFile);
							scanner.addPackageItem(externalFile, resolvedLabel, resolvedLabel, dirSize);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the path as progress text unless the scan was cancelled; unlike result items it is not
	 * limited to the newest scanner.
	 */
	private void notifyPath(String path) {
		if (!cancelled) {
			EventBus.getDefault().post(new LabelHolder(path));
		}
	}

	/**
	 * For each root, looks at the subfolders of one named folder and posts as a residual package
	 * item every non-empty, non-ignored subfolder whose name, with pkgPrefix in front, is not an
	 * installed package. Exceptions skip the rest of that root only.
	 */
	private void scanPackageCaches(String pkgPrefix, String rootFolderName, String label) {

		File appFolder;
		for (String root : rootPaths) {
			appFolder = new File(root + rootFolderName);
			if (appFolder.exists() && appFolder.isDirectory()) {
				try {
					File[] subFiles = appFolder.listFiles();
					if (subFiles == null) {
						continue;
					}
					long cacheSize;
					for (File subFile : subFiles) {
						// Example: with prefix P and subfolder S, the folder is kept when P + S is
						// an installed package key, and reported otherwise.
						if (subFile == null || !subFile.exists() || !subFile.isDirectory() || installedApps.containsKey(pkgPrefix + subFile.getName()) || isEmptyDir(subFile.getAbsolutePath()) || matchesRule(subFile.getAbsolutePath(), null)) {
							continue;
						}
						notifyPath(subFile.getAbsolutePath());
						cacheSize = sizeOf(subFile);
						addPackageItem(subFile, label, label, cacheSize);
					}
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Posts the named folder under each root as residual when no installed package matches
	 * pattern; one match anywhere skips every root. Empty and ignored folders are never posted.
	 */
	private void scanNamedCaches(String pattern, String rootFolderName, String appName) {

		boolean installed;
		installed = false;
		Iterator<String> keyIter = installedApps.keySet().iterator();
		while (keyIter.hasNext()) {
			String keyName = keyIter.next();
			if (PackageHelper.matchesPattern(pattern, keyName)) {
				installed = true;
			}
		}
		if (installed) {
			return;
		}
		long cacheSize;
		for (String root : rootPaths) {
			File appFolder = new File(root + rootFolderName);
			if (appFolder.exists() && appFolder.isDirectory()) {
				try {
					boolean empty = isEmptyDir(appFolder.getAbsolutePath());
					if (!empty && !matchesRule(appFolder.getAbsolutePath(), null)) {
						notifyPath(appFolder.getAbsolutePath());
						cacheSize = sizeOf(appFolder);
						addPackageItem(appFolder, appName, appName, cacheSize);
					}
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Posts one grouped item holding every log-file path, sized by summing the lengths of the
	 * files that still exist.
	 */
	private void addLogFiles(Set entry) {
		long total = 0;
		JunkItem junkItem = new JunkItem(10, null,
				0L, null, 2, true,
				null, null, null, null);
		junkItem.category = 5;
		junkItem.logPaths = entry;
		junkItem.title = context.getResources().getString(R.string.logFiles);
		for (Object path : entry) {
			File file = new File((String) path);
			if (file.exists()) {
				// File.length() is used rather than sizeOf; these paths are files, and a directory
				// here would add only its own length.
				total += file.length();
			}
		}
		junkItem.size = total;
		junkItem.recommendLevel = 2;
		postIfNotWhitelisted(junkItem);
	}

	/**
	 * Returns 0 for null, the length for a plain file and FileInfoReader's byte count otherwise,
	 * including for paths that do not exist, where the result depends on FileInfoReader.
	 */
	private static long sizeOf(File file) {
		return file == null ? 0 : (file.isFile() ? file.length() : FileInfoReader.getInstance().getSizeInBytes(file.getPath()));
	}

	/**
	 * Looks at one fixed folder under the public DCIM directory and posts it as a thumbnail item
	 * when it exists and lists at least one entry; the item size comes from sizeOf, replacing the
	 * directory's own length passed to the constructor.
	 */
	static void scanDcim(JunkScanner scanner) {

		Set<String> scanPaths = new HashSet();
		scanPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + StrDecoder.decode(""));
		Iterator<String> pathIter = scanPaths.iterator();
		while (pathIter.hasNext()) {
			if (scanner.cancelled) {
				break;
			}
			String path = pathIter.next();
			File scanFile = new File(path);
			if (!scanFile.exists() || !scanFile.isDirectory()) {
				continue;
			}
			try {
				File[] scanFiles = scanFile.listFiles();
				if (scanFiles != null && scanFiles.length > 0) {
					long itemSize;
					scanner.notifyPath(path);
					JunkItem junkItem = new JunkItem(10, null,
							scanFile.length(), scanner.thumbnailsFolder, 2, true,
							scanFile.getPath(), scanner.thumbnailsFolder, scanFile.getAbsolutePath(), null);
					junkItem.category = 3;
					itemSize = sizeOf(scanFile);
					junkItem.size = itemSize;
					junkItem.recommendLevel = 2;
					scanner.postIfNotWhitelisted(junkItem);
					// The set holds one path, so this break only stops the loop after a post; more
					// paths added to the set would be skipped once one is posted.
					break;
				}
			} catch (OutOfMemoryError e) {
			}
		}
	}

	/**
	 * Posts one grouped item holding every temp-file path, sized by summing sizeOf over the paths
	 * that still exist.
	 */
	private void addTempFiles(Set paths) {

		long total;
		JunkItem junkItem = new JunkItem(10, null,
				0L, null, 2, true,
				null, null, null, null);
		junkItem.category = 6;
		junkItem.tempPaths = paths;
		junkItem.title = context.getResources().getString(R.string.tempFiles);

		total = 0;
		for (Object path : paths) {
			File dir = new File((String) path);
			if (dir.exists()) {
				total += sizeOf(dir);
			}
		}
		junkItem.size = total;
		junkItem.recommendLevel = 2;
		postIfNotWhitelisted(junkItem);
	}

	/**
	 * Posts the collected folder set as one grouped item, but only when the set is non-empty and
	 * the existing folders sum to more than 0 bytes; an all-empty set posts nothing.
	 */
	private void addUnity3dFolders(Set paths) {

		long total;
		if (paths.size() != 0) {
			JunkItem junkItem = new JunkItem(10, null,
					0L, null, 2, true,
					null, null, null, null);
			junkItem.category = 2;
			junkItem.folderPaths = paths;
			junkItem.title = context.getResources().getString(R.string.unity_3d_folder);
			total = 0;
			for (Object path : paths) {
				File dir = new File((String) path);
				if (dir.exists()) {
					total += sizeOf(dir);
				}
			}
			junkItem.size = total;
			junkItem.recommendLevel = 2;
			if (total > 0) {
				postIfNotWhitelisted(junkItem);
			}
		}
	}

	/**
	 * Posts one grouped cache item for the folders set aside as system cache, sized by summing
	 * sizeOf over existing folders; called with a non-empty set by scanAppCaches.
	 */
	private void addSystemCache(Set paths) {
		long total;
		JunkItem junkItem = new JunkItem(2, null,
				0L, null, 2, true,
				null, null, null, null);
		junkItem.category = 7;
		junkItem.cachePaths = paths;
		junkItem.title = context.getResources().getString(R.string.system_cache);
		total = 0;
		for (Object path : paths) {
			File dir = new File((String) path);
			if (dir.exists()) {
				total += sizeOf(dir);
			}
		}
		junkItem.size = total;
		junkItem.recommendLevel = 2;
		postIfNotWhitelisted(junkItem);
	}

	/**
	 * Returns true when some residual rule key matches pattern per PackageHelper.pathMatches and
	 * one of its entries names an installed package; loadCustomRules then holds back the item. Any
	 * exception is printed and yields false.
	 */
	private boolean matchesResidualRule(String pattern) {
		try {
			Iterator<String> keyIter = residualRules.keySet().iterator();
			while (keyIter.hasNext()) {
				String ruleKey = keyIter.next();
				if (PackageHelper.pathMatches(pattern, ruleKey)) {
					List<SearchEntry> labeledGroups = (List) residualRules.get(ruleKey);
					for (SearchEntry labeledGroup : labeledGroups) {
						if (isKnownPackage(labeledGroup.path)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Posts step 4 only for the newest, uncancelled scanner; stop() posts the same step itself.
	 */
	static void postMainScanDone(JunkScanner scanner) {
		if (scanner.generation == sequence && !scanner.cancelled) {
			EventBus.getDefault().post(new ScanStepDoneEvent(4));
		}
	}

	/**
	 * Adds to junkPaths every empty folder and every file ending in the fixed suffix under file.
	 * Non-empty folders are entered but not added themselves, so removing the collected paths
	 * leaves the folder tree in place. scanAll uses it for item rules with filterByExtension set.
	 */
	private void collectFilesRecursive(File file) {

		if (cancelled) {
			return;
		}
		if (!file.exists()) {
			return;
		}
		if (!file.isFile()) {
			try {
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					for (File child : files) {
						collectFilesRecursive(child);
					}
				} else {
					// A listing that fails and returns null counts as empty, so an unreadable
					// folder is added as if it were empty.
					junkPaths.add(file.getAbsolutePath());
				}
			} catch (OutOfMemoryError e) {
			}
		} else if (!TextUtils.isEmpty(file.getAbsolutePath()) && file.getAbsolutePath().endsWith(StrDecoder.decode(""))) {
			junkPaths.add(file.getAbsolutePath());
		}
	}

	/**
	 * Tells whether a path names an installed package. A path containing the marker is broken into
	 * parts and is known when any trimmed non-empty part is an installed key; any other non-empty
	 * path must equal a key exactly. Null or empty paths are never known.
	 */
	private boolean isKnownPackage(String path) {

		boolean known = false;
		if (!TextUtils.isEmpty(path) && path.indexOf(StrDecoder.decode("")) != -1) {
			String[] parts = path.split("");
			if (parts != null) {
				for (String part : parts) {
					if (!TextUtils.isEmpty(part) && installedApps.containsKey(part.trim())) {
						return true;
					}
				}
				return known;
			}
		} else if (!TextUtils.isEmpty(path)) {
			if (installedApps.containsKey(path)) {
				known = true;
			}
		}
		return known;
	}

	/**
	 * Starts the size step: resets the counters, records the start time for the 30-second limit
	 * and requests sizes for every installed package. Because shouldSkipScan always returns false,
	 * on any SDK above LOLLIPOP_MR1 it sets idle and returns without requesting anything, so the
	 * size thread's wait ends at once and no size item is posted, cacheSize being 0.
	 */
	static void requestAllPackageSizes(JunkScanner scanner) {

		try {
			scanner.idle = false;
			scanner.totalSize = 0;
			scanner.cacheSize = 0;
			scanner.progress = 0;
			scanner.startMillis = System.currentTimeMillis();
			// idle must be set before returning; otherwise the size thread would wait the full 30
			// seconds.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !shouldSkipScan(scanner.context)) {
				scanner.idle = true;
				return;
			}
			Iterator<String> keyIter = scanner.installedApps.keySet().iterator();
			while (keyIter.hasNext()) {
				if (scanner.cancelled) {
					return;
				}
				scanner.requestPackageSize(keyIter.next());
			}
		} catch (Exception e) {
			scanner.idle = true;
			e.printStackTrace();
		}
	}

	/**
	 * Adds to junkPaths every file and every folder under file, each folder after its children,
	 * empty or not. An OutOfMemoryError while listing skips that folder and its own entry.
	 */
	private void collectAllFiles(File file) {
		if (cancelled) {
			return;
		}
		if (file.exists()) {
			if (file.isFile()) {
				junkPaths.add(file.getAbsolutePath());
			} else {
				try {
					File[] children = file.listFiles();
					if (children != null && children.length > 0) {
						for (File child : children) {
							collectAllFiles(child);
						}
					}
					junkPaths.add(file.getAbsolutePath());
				} catch (OutOfMemoryError e) {
				}
			}
		}
	}

	/**
	 * True when the path cannot be listed or lists nothing, so a missing path, a plain file and an
	 * unreadable folder all count as empty, and callers that test !isEmptyDir skip them.
	 */
	private static boolean isEmptyDir(String name) {
		boolean empty = true;
		try {
			File[] dirs = new File(name).listFiles();
			if (dirs != null && dirs.length != 0) {
				empty = false;
			}
		} catch (OutOfMemoryError e) {
		}
		return empty;
	}

	/**
	 * Runs on the cache thread. First reads a JSON array of custom entries from the app
	 * preferences, each giving a package name and summary, and expands that package's rules into
	 * package items. Then walks every residual rule and posts, as package items, the matching
	 * paths whose owners are not installed. A malformed preference string throws JSONException to
	 * CacheScanTask, which prints it and goes on to scanAppCaches.
	 */
	static void loadCustomRules(JunkScanner scanner) throws JSONException {

		Map customSummaries = new HashMap();

		if (!scanner.cancelled) {
			SharedPreferences appPreferences = MindCleanApplication.getInstance().getAppPreferences();
			MindCleanApplication.getInstance();
			String customString = appPreferences.getString(MindCleanApplication.defaultKey, StrDecoder.decode(""));
			// An empty preference string, or one equal to the decoded default, skips the JSON
			// step, but the residual pass below still runs.
			if (!(TextUtils.isEmpty(customString) || customString.equals(StrDecoder.decode("")))) {
				JSONArray customArray = new JSONArray(customString);
				for (int i = 0; i < customArray.length(); i++) {
					JSONObject customObject = customArray.getJSONObject(i);
					String packageName = customObject.getString(StrDecoder.decode(""));
					String summary = customObject.getString(StrDecoder.decode(""));
					// Packages already listed in the application's process groups are left out, so
					// a custom entry never repeats one of those packages.
					if (!MindCleanApplication.getInstance().getProcessGroups().containsKey(packageName)) {
						customSummaries.put(packageName, summary);
					}
				}
			}
			for (String packageName : (Set<String>) customSummaries.keySet()) {
				if (scanner.cancelled) {
					return;
				}
				if (!TextUtils.isEmpty(packageName)) {
					// The name is trimmed before the lookup, so a key stored with surrounding
					// spaces finds no summary and is skipped by the null test below.
					packageName = packageName.trim();
					if (customSummaries.get(packageName) == null) {
						continue;
					}
					String summaryText = (String) customSummaries.get(packageName);
					if (scanner.packageRules.containsKey(packageName)) {
						for (ProcessDetail processDetail : scanner.packageRules.get(packageName)) {
							boolean matched = false;
							// A detail is skipped when its path under any root is in the ignored
							// set.
							for (String rootPath : scanner.rootPaths) {
								if (scanner.matchesRule(rootPath + processDetail.detail, null)) {
									matched = true;
									break;
								}
							}
							if (matched) {
								continue;
							}
							// A detail with size 0 names a plain path: it is posted directly under
							// each root where it exists, with the package name as label and the
							// custom summary as display text.
							if (processDetail.size == 0) {
								scanner.notifyPath(processDetail.detail);
								for (String rootPath : scanner.rootPaths) {
									File targetFile = new File(rootPath + processDetail.detail);
									long size = sizeOf(targetFile);
									if (targetFile.exists()) {
										scanner.addPackageItem(targetFile, packageName, summaryText, size);
									}
								}
								continue;
							}
							// Other details are expanded with scanRuleWithLabels unless
							// matchesRule with the package's rule list reports that the user kept
							// something the rule covers.
							for (String rootPath : scanner.rootPaths) {
								if (scanner.matchesRule(rootPath + processDetail.detail, scanner.packageRules.get(packageName))) {
									matched = true;
									break;
								}
							}
							if (!matched) {
								try {
									scanner.scanRuleWithLabels(processDetail, packageName, summaryText);
								} catch (Exception e) {
									try {
										e.printStackTrace();
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							}
						}
					}
				}
			}

			// Second pass over every residual rule, run even when no custom entries were found.
			for (String path : (Set<String>) scanner.residualRules.keySet()) {
				boolean residualMatched = false;

				if (scanner.cancelled) {
					return;
				}
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				// Trimming before the lookup skips keys stored with surrounding spaces, like the
				// custom-package loop above.
				path = path.trim();
				if (scanner.residualRules.get(path) == null) {
					continue;
				}
				for (String rootPath : scanner.rootPaths) {
					if (scanner.matchesRule(rootPath + path, null)) {
						residualMatched = true;
						break;
					}
				}
				if (residualMatched) {
					continue;
				}
				for (SearchEntry entry : (List<SearchEntry>) scanner.residualRules.get(path)) {
					// A path containing the marker more than once leaves the entry loop at once,
					// so its owners are never checked and it goes straight to the folder search
					// below.
					if (path.indexOf(StrDecoder.decode("")) != -1
							&& path.lastIndexOf(StrDecoder.decode(""))
							!= path.indexOf(StrDecoder.decode(""))) {
						break;
					}
					if (scanner.isKnownPackage(entry.path)) {
						residualMatched = true;
						break;
					}
					if (!TextUtils.isEmpty(entry.title)) {
						String entryTitle = entry.title.trim().toLowerCase();
						// An entry also counts as installed when its lowercased, trimmed title
						// equals an installed app label exactly; labels are not lowercased here,
						// so a label with capitals never matches.
						residualMatched = !TextUtils.isEmpty(entryTitle) && scanner.installedApps.containsValue(entryTitle);
						if (residualMatched) {
							break;
						}
					}
				}
				if (residualMatched) {
					continue;
				}
				// For each root the path takes one of three forms: with several markers, the
				// parent folder is searched with the path turned into a regex; with one marker,
				// the marker segment is replaced by each child's name; with none, the path itself
				// is tested.
				for (String rootPath : scanner.rootPaths) {
					String patternPath = rootPath + File.separator + path;
					List<String> residualPaths = new ArrayList<>();
					// The first test uses the full path and the second only the rule path; both
					// sides must agree before the multi-marker search runs.
					if (patternPath.indexOf(StrDecoder.decode("")) != -1
							&& path.lastIndexOf(StrDecoder.decode(""))
							!= path.indexOf(StrDecoder.decode(""))) {
						String folderPath = patternPath.substring(patternPath.indexOf(StrDecoder.decode("")))
								.replace(StrDecoder.decode(""), "");
						String basePath = patternPath.substring(0, patternPath.indexOf(StrDecoder.decode("")));
						String finalFolderPath = patternPath.replace(StrDecoder.decode(""), "");
						if ((File.separator + path).split(StrDecoder.decode("")) != null) {
							try {
								File[] dirFiles = new File(basePath.substring(0,
										basePath.lastIndexOf(File.separator) + 1)).listFiles();
								if (dirFiles != null && dirFiles.length != 0) {
									for (File dirFile : dirFiles) {
										if (scanner.cancelled) {
											return;
										}
										if (dirFile != null && dirFile.exists()) {
											Pattern regex = Pattern.compile(finalFolderPath);
											scanner.pathHelper.stripPrefix(scanner.rootPaths, dirFile.getAbsolutePath());
											if (regex.matcher(dirFile.getAbsolutePath()).find()) {
												// folderPath is taken relative to basePath, and the
												// last value it gets is the label used for every
												// item posted after the loop.
												folderPath = dirFile.getAbsolutePath().substring(basePath.length());
												if (!scanner.isKnownPackage(folderPath)) {
													residualPaths.add(dirFile.getAbsolutePath());
												}
											}
										}
									}
									try {
										if (residualPaths.size() > 0) {
											for (String itemPath : residualPaths) {
												File targetFile = new File(itemPath);
												if (targetFile.exists()) {
													scanner.notifyPath(patternPath);
													scanner.addPackageItem(targetFile, folderPath,
															scanner.context.getResources().getString(R.string.mobisystems_residual_files),
															sizeOf(targetFile));
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (OutOfMemoryError ignored) {
							}
						}
					} else {
						// Single-marker form: children of the folder before the marker are matched
						// against a regex built from the segments up to the marker segment; each
						// match yields a concrete path with the child's name in place of that
						// segment.
						if (patternPath.indexOf(StrDecoder.decode("")) != -1) {
							String pathPrefix = patternPath.substring(0, patternPath.indexOf(StrDecoder.decode("")));
							String[] pathSegments = (File.separator + path).split(StrDecoder.decode(""));
							if (pathSegments == null) {
								continue;
							}
							try {
								File[] dirFiles = new File(pathPrefix).listFiles();
								if (dirFiles != null && dirFiles.length != 0) {
									for (File dirFile : dirFiles) {
										if (scanner.cancelled) {
											return;
										}
										if (dirFile != null && dirFile.exists()) {
											String relativePath = scanner.pathHelper.stripPrefix(scanner.rootPaths, dirFile.getAbsolutePath());
											StringBuilder sb = new StringBuilder();
											// The regex stops at the first segment that starts
											// with the marker, so only the fixed prefix and the
											// marker segment are matched against the child's
											// root-relative path.
											for (int k = 0; k < pathSegments.length; k++) {
												if (scanner.cancelled) {
													return;
												}
												if (!TextUtils.isEmpty(pathSegments[k])) {
													sb.append(StrDecoder.decode("") + pathSegments[k]);
												}
												if (pathSegments[k].startsWith(StrDecoder.decode(""))) {
													break;
												}
											}
											if (!Pattern.compile(sb.toString().replace(StrDecoder.decode(""), "")).matcher(relativePath).find()) {
												continue;
											}
											StringBuilder sb2 = new StringBuilder();
											String[] pathChunks = new String[pathSegments.length];
											// Every segment that starts with the marker takes the
											// child's name, so a path with that segment twice gets
											// the same name in both places.
											for (int j = 0; j < pathSegments.length; j++) {
												if (scanner.cancelled) {
													return;
												}
												if (!TextUtils.isEmpty(pathSegments[j]) && pathSegments[j].startsWith(StrDecoder.decode(""))) {
													pathChunks[j] = dirFile.getName();
												} else {
													pathChunks[j] = pathSegments[j];
												}
											}
											for (String chunk : pathChunks) {
												if (!TextUtils.isEmpty(chunk)) {
													sb2.append(StrDecoder.decode("") + chunk);
												}
											}
											residualPaths.add(rootPath + sb2.toString());
										}
									}
								}
							} catch (OutOfMemoryError ignored) {
							}
						}
						if (residualPaths.size() > 0) {
							for (String residualPath : residualPaths) {
								File targetFile = new File(residualPath);
								if (targetFile.exists()) {
									scanner.notifyPath(patternPath);
									long size = sizeOf(targetFile);
									SearchEntry entry = null;
									// Uses the first non-null entry of the rule for label and
									// title; an all-null list leaves entry null and posts nothing.
									Iterator entryIter = ((List) scanner.residualRules.get(path)).iterator();
									while (entryIter.hasNext() && (entry = (SearchEntry) entryIter.next()) == null) {
									}
									if (entry != null && !scanner.matchesResidualRule(path)) {
										scanner.addPackageItem(targetFile, entry.path, entry.title, size);
									}
								}
							}
							continue;
						}
						// Reached when no marker form produced paths: the residual path itself is
						// checked under this root.
						File targetFile = new File(patternPath);
						if (targetFile.exists()) {
							scanner.notifyPath(patternPath);
							long size = sizeOf(targetFile);
							SearchEntry entry = null;
							Iterator entryIter = ((List) scanner.residualRules.get(path)).iterator();
							while (entryIter.hasNext() && (entry = (SearchEntry) entryIter.next()) == null) {
							}
							if (entry != null && !scanner.matchesResidualRule(path)) {
								scanner.addPackageItem(targetFile, entry.path, entry.title, size);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Posts step 3 only for the newest, uncancelled scanner; stop() posts the same step itself.
	 */
	static void postCacheScanDone(JunkScanner scanner) {
		if (scanner.generation == sequence && !scanner.cancelled) {
			EventBus.getDefault().post(new ScanStepDoneEvent(3));
		}
	}

	/**
	 * Applies the rules from ScanRuleLoader and posts everything they select as one item of
	 * category 41. A missing rule path is skipped; a file rule adds the file itself; a folder rule
	 * adds the files that collectMatchingFiles selects, plus the folder when includeRoot is set.
	 * Nothing is posted when no paths were collected.
	 */
	private void scanUserFiles() {

		File file;
		List<ScanRule> ruleList;
		scanTotal = 0;
		ruleList = ScanRuleLoader.loadRules(context);
		if (ruleList.size() > 0) {
			junkPaths = new HashSet<>();
			for (ScanRule scanRule : ruleList) {
				if (cancelled) {
					return;
				}
				if (scanRule == null) {
					continue;
				}
				if (TextUtils.isEmpty(scanRule.path)) {
					continue;
				}
				file = new File(scanRule.path);
				if (!file.exists()) {
					continue;
				}
				// The item size is the full size of every existing rule path, not of the selected
				// files. Example: a 3 MB folder rule that selects one 10 KB file plus a 1 MB file
				// rule gives a size of about 4 MB.
				scanTotal += sizeOf(file);
				if (file.isDirectory()) {
					collectMatchingFiles(scanRule.path, scanRule, scanRule.topLevelOnly);
					if (scanRule.includeRoot) {
						junkPaths.add(scanRule.path);
					}
				} else {
					junkPaths.add(scanRule.path);
				}
			}
			// The posted item takes the set itself, not a copy; a later call that replaces
			// junkPaths leaves this set untouched.
			if (junkPaths.size() > 0) {
				Set junkList = junkPaths;
				long junkSize = scanTotal;
				JunkItem elem = new JunkItem(2, null, 0L, null, 2,
						true, null, "", "", null);
				elem.category = 41;
				elem.residualPaths = junkList;
				elem.size = junkSize;
				elem.recommendLevel = 2;
				postIfNotWhitelisted(elem);
			}
		}
	}

	/**
	 * Handles one fixed folder by whether any installed package matches a pattern. If some do, the
	 * folder under each root is posted once as a cache item for every matching package; if none
	 * do, it is posted once per root as a residual package item. Empty and ignored folders are
	 * skipped either way.
	 */
	private void scanDegooGames() {
		String name;
		File file = null;
		Iterator<String> keyIter;
		List<String> itemList = new ArrayList<>();
		keyIter = installedApps.keySet().iterator();
		while (keyIter.hasNext()) {
			name = keyIter.next();
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), name)) {
				itemList.add(name);
			}
		}
		if (itemList.size() > 0) {
			for (String root : rootPaths) {
				file = new File(root + File.separator + StrDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())) {
					if (!matchesRule(file.getAbsolutePath(), null)) {
						// The same folder is posted once per matching package, so two matching
						// packages give two items for one folder.
						for (String item : itemList) {
							addCacheItem(file, "", item, context.getString(R.string.degoo_game_cache), true);
						}
					}
				}
			}
		} else {
			for (String root : rootPaths) {
				file = new File(root + File.separator + StrDecoder.decode(""));
				if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())) {
					if (!matchesRule(file.getAbsolutePath(), null)) {
						notifyPath(file.getAbsolutePath());
						long size = sizeOf(file);
						addPackageItem(file, context.getResources().getString(R.string.degoo_game_residual), context.getResources().getString(R.string.degoo_game_residual), size);
					}
				}
			}
		}
	}

	/**
	 * Checks five groups of installed packages and, for each group with no installed member, posts
	 * its fixed folder, or for the last group two folders, as residual package items under every
	 * root where they exist, are non-empty and are not ignored.
	 */
	private void scanGameFolders() {

		File externalFile;

		Integer validCount = null;
		Integer mominisGarden = null;
		Integer sinyee = null;
		Integer heroCraft = null;
		Integer greenLeafTranslator = null;
		for (String key : (Set<String>) installedApps.keySet()) {
			// The continue statements give each package key to only the first group it matches, so
			// a key matching two patterns sets only the earlier flag.
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key) || PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				validCount = 1;
				continue;
			}
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				sinyee = 1;
				continue;
			}
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				mominisGarden = 1;
				continue;
			}
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				heroCraft = 1;
				continue;
			}
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				greenLeafTranslator = 1;
			}
		}

		if (validCount == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.sixseven_game_cache), context.getResources().getString(R.string.sixseven_game_cache), size);
					}
				}
			}
		}

		if (sinyee == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.sinyee_residual), context.getResources().getString(R.string.sinyee_residual), size);
					}
				}
			}
		}

		if (mominisGarden == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.mominis_residual), context.getResources().getString(R.string.mominis_residual), size);
					}
				}
			}
		}

		if (heroCraft == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.herocraft_residual), context.getResources().getString(R.string.herocraft_residual), size);
					}
				}
			}
		}

		if (greenLeafTranslator == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						addPackageItem(externalFile, context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), sizeOf(externalFile));
					}
				}

				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						addPackageItem(externalFile, context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), sizeOf(externalFile));
					}
				}
			}
		}
	}

	/**
	 * Posts a fixed folder as residual when no installed package name starts with the decoded
	 * prefix, ignoring case; this test uses a plain lowercase startsWith rather than
	 * PackageHelper.matchesPattern.
	 */
	private void scanPokercity() {
		File externalFile;
		Integer isExist = null;
		String name;
		for (String key : (Set<String>) installedApps.keySet()) {
			name = key;
			if (name != null && name.toLowerCase().startsWith(StrDecoder.decode(""))) {
				isExist = 1;
			}
		}
		if (isExist == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.pokercity_residual), context.getResources().getString(R.string.pokercity_residual), size);
					}
				}
			}
		}
	}

	/**
	 * Posts a fixed folder under each root as residual when no installed package matches the
	 * pattern.
	 */
	private void scanYodawnla() {
		File externalFile;
		Integer isExist = null;
		String name;
		for (String key : (Set<String>) installedApps.keySet()) {
			name = key;
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), name)) {
				isExist = 1;
			}
		}
		if (isExist == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.yodawnla_game_cache), context.getResources().getString(R.string.yodawnla_game_cache), size);
					}
				}
			}
		}
	}

	/**
	 * Same shape as the method above, with its own pattern, folder and label.
	 */
	private void scanGameloft() {
		File externalFile;
		Integer isExist = null;
		String name;
		for (String key : (Set<String>) installedApps.keySet()) {
			name = key;
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), name)) {
				isExist = 1;
			}
		}
		if (isExist == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + File.separator + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.gameloft_game_cache), context.getResources().getString(R.string.gameloft_game_cache), size);
					}
				}
			}
		}
	}

	/**
	 * True when any installed package matches the pattern. The loop keeps going after a match,
	 * which costs time but does not change the result.
	 */
	private boolean hasKnownGame() {
		boolean found = false;
		for (String key : (Set<String>) installedApps.keySet()) {
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Chooses folders from three flags: an exact installed package, a pattern match and a second
	 * group of two patterns. The second group's folder is posted when that group is absent. When
	 * neither the exact package nor a pattern match exists, two folders are posted; when only the
	 * exact package exists, one folder is posted; when a pattern match exists, none are.
	 */
	private void scanAuraGames() {
		File externalFile;
		Integer exactMatch = null;
		Integer patternMatch = null;
		Integer tuomiMatch = null;
		if (installedApps.containsKey(StrDecoder.decode(""))) {
			exactMatch = 1;
		}
		for (String key : (Set<String>) installedApps.keySet()) {
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				patternMatch = 1;
			}
			if (PackageHelper.matchesPattern(StrDecoder.decode(""), key)
					|| PackageHelper.matchesPattern(StrDecoder.decode(""), key)) {
				tuomiMatch = 1;
			}
		}
		if (tuomiMatch == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.tuomi_game), context.getResources().getString(R.string.tuomi_game), size);
					}
				}
			}
		}
		// Example: exact package installed, no pattern match: the first branch fails and the
		// else-if posts only its single folder under each root.
		if (exactMatch == null && patternMatch == null) {
			for (String root : rootPaths) {
				String firstPath = root + StrDecoder.decode("");
				String secondPath = root + StrDecoder.decode("");
				externalFile = new File(firstPath);
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), size);
					}
				}
				externalFile = new File(secondPath);
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), size);
					}
				}
			}
		} else if (exactMatch != null && patternMatch == null) {
			for (String root : rootPaths) {
				externalFile = new File(root + StrDecoder.decode(""));
				if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
					if (!matchesRule(externalFile.getAbsolutePath(), null)) {
						notifyPath(externalFile.getAbsolutePath());
						long size = sizeOf(externalFile);
						addPackageItem(externalFile, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), size);
					}
				}
			}
		}
	}

	/**
	 * Posts residual folders for two app groups when neither group has an installed member. For
	 * the first group it posts one fixed folder and every non-empty subfolder of a second folder
	 * whose prefixed name is not installed. For the second group it posts the subfolders of a
	 * fixed folder whose names match a pattern. Any exception ends the whole method, skipping the
	 * remaining roots.
	 */
	private void scanQqResidual() {
		String name;
		File externalFile;
		Integer mobileQq = null;
		Integer qzone = null;

		try {
			for (String key : (Set<String>) installedApps.keySet()) {
				name = key;
				if (PackageHelper.matchesPattern(StrDecoder.decode(""), name)
						|| PackageHelper.matchesPattern(StrDecoder.decode(""), name)) {
					mobileQq = 1;
				}
				if (PackageHelper.matchesPattern(StrDecoder.decode(""), name)) {
					qzone = 1;
				}
			}
			if (mobileQq == null) {
				for (String externalPath : rootPaths) {
					externalFile = new File(externalPath + File.separator + StrDecoder.decode(""));
					if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
						if (!matchesRule(externalFile.getAbsolutePath(), null)) {
							notifyPath(externalFile.getAbsolutePath());
							long size = sizeOf(externalFile);
							addPackageItem(externalFile, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), size);
						}
					}
					externalFile = new File(externalPath + File.separator + StrDecoder.decode(""));
					if (externalFile.exists() && externalFile.isDirectory()) {
						// A subfolder is reported when the decoded prefix followed by its name is
						// not an installed package key.
						for (File packageDir : externalFile.listFiles()) {
							if (packageDir != null && packageDir.isDirectory()
									&& !installedApps.keySet().contains(StrDecoder.decode("") + packageDir.getName())
									&& !isEmptyDir(packageDir.getAbsolutePath())) {
								if (!matchesRule(packageDir.getAbsolutePath(), null)) {
									notifyPath(packageDir.getAbsolutePath());
									long size = sizeOf(packageDir);
									addPackageItem(packageDir, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), size);
								}
							}
						}
					}
				}
			}

			if (qzone == null) {
				for (String externalPath : rootPaths) {
					externalFile = new File(externalPath + StrDecoder.decode(""));
					if (externalFile.exists() && externalFile.isDirectory() && !isEmptyDir(externalFile.getAbsolutePath())) {
						if (!matchesRule(externalFile.getAbsolutePath(), null)) {
							File[] fileList = externalFile.listFiles();
							if (fileList != null && fileList.length > 0) {
								for (File packageDir : fileList) {
									if (packageDir != null && packageDir.exists() && packageDir.isDirectory()
											&& !isEmptyDir(packageDir.getAbsolutePath())) {
										if (!matchesRule(packageDir.getAbsolutePath(), null)) {
											if (PackageHelper.matchesPattern(StrDecoder.decode(""), packageDir.getName())) {
												notifyPath(packageDir.getAbsolutePath());
												long size = sizeOf(packageDir);
												addPackageItem(packageDir, context.getResources().getString(R.string.mobisystems_residual_files), context.getResources().getString(R.string.mobisystems_residual_files), size);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Counts the path segments below the first storage root that is found inside the absolute
	 * path. Example: root /storage/emulated/0 and file /storage/emulated/0/a/b leave /a/b, which
	 * splits into an empty first part, a and b, giving 3. The root itself leaves an empty string,
	 * which split turns into one element, giving 1; 0 comes only for null, missing files or an
	 * exception.
	 */
	protected final int pathDepth(File entry) {
		try {
			if (entry != null && entry.exists()) {
				String nodePath = entry.getAbsolutePath();
				if (rootPaths != null) {
					for (String rootPath : rootPaths) {
						// indexOf rather than startsWith, so a root appearing later in the path
						// also matches, and the cut is always the root's length from the start.
						if (nodePath.indexOf(rootPath) != -1) {
							nodePath = nodePath.substring(rootPath.length());
							break;
						}
					}
				}
				String[] nodePathArray = nodePath.split(File.separator);
				return nodePathArray != null ? nodePathArray.length : 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Posts step 2 only for the newest, uncancelled scanner; stop() posts the same step itself.
	 */
	public final void postRuleScanDone() {
		if (generation == sequence && !cancelled) {
			EventBus.getDefault().post(new ScanStepDoneEvent(2));
		}
	}

	/**
	 * Expands one rule detail that contains the marker into concrete paths and posts each existing
	 * one as a cache item for the rule's package. For each root, the children of the folder before
	 * the marker are matched against a regex built from the leading segments; each match rebuilds
	 * the path with the child's name in place of every marker segment. Directories are posted only
	 * if non-empty and files only if longer than 0 bytes.
	 */
	protected final void scanRule(ProcessDetail detail) {
		String subPath;
		if (!cancelled && detail.detail.indexOf(StrDecoder.decode("")) != -1) {
			// The folder listed is the part of the detail before the first marker.
			subPath = detail.detail.substring(0, detail.detail.indexOf(StrDecoder.decode("")));
			String[] ruleArray = detail.detail.split(StrDecoder.decode(""));
			if (ruleArray != null) {
				for (String rootPath : rootPaths) {
					if (cancelled) {
						return;
					}
					String dirName = rootPath + subPath;
					File ruleDir = new File(dirName);
					if (!ruleDir.exists()) {
						subPath = dirName;
						continue;
					}
					File[] fileList = ruleDir.listFiles();
					if (fileList == null || fileList.length == 0) {
						continue;
					}
					for (File child : fileList) {
						if (cancelled) {
							return;
						}
						if (child == null || !child.exists()) {
							continue;
						}
						String relativePath = pathHelper.stripPrefix(rootPaths, child.getAbsolutePath());
						StringBuilder regexBuilder = new StringBuilder();
						// The regex covers segments up to and including the first one that starts
						// with the marker; later segments do not affect which children match.
						for (int j = 0; j < ruleArray.length; j++) {
							if (cancelled) {
								return;
							}
							if (!TextUtils.isEmpty(ruleArray[j])) {
								regexBuilder.append(StrDecoder.decode("") + ruleArray[j]);
							}
							if (ruleArray[j].startsWith(StrDecoder.decode(""))) {
								break;
							}
						}
						if (!Pattern.compile(regexBuilder.toString().replace(StrDecoder.decode(""), "")).matcher(relativePath).find()) {
							continue;
						}
						StringBuilder buildPath = new StringBuilder();
						String[] itemVals = new String[ruleArray.length];
						// Every marker segment takes the child's name; others are copied. Empty
						// segments are skipped when the path is joined below.
						for (int k = 0; k < ruleArray.length; k++) {
							if (cancelled) {
								return;
							}
							if (!TextUtils.isEmpty(ruleArray[k])
									&& ruleArray[k].startsWith(StrDecoder.decode(""))) {
								itemVals[k] = child.getName();
							} else {
								itemVals[k] = ruleArray[k];
							}
						}
						for (String finalItem : itemVals) {
							if (!TextUtils.isEmpty(finalItem)) {
								buildPath.append(StrDecoder.decode("") + finalItem);
							}
						}
						File target = new File(rootPath + buildPath.toString());
						if (!target.exists()) {
							continue;
						}
						String itemLabel = detail.label;
						String itemName = detail.name;
						String itemSummary = detail.summary;
						String itemPath = detail.detail;
						// Level 1 makes the item recommended with level 2; any other level gives
						// an unrecommended item with level 1.
						Integer itemLevel = 1 == detail.level ? 1 : null;
						subPath = itemLabel;
						if (TextUtils.isEmpty(itemLabel)) {
							subPath = AppUtils.getAppLabelForPackage(context, itemName);
							if (TextUtils.isEmpty(subPath)) {
								subPath = StrDecoder.decode("");
							}
						}
						JunkItem junkItem = new JunkItem(2, null,
								0L, itemName, itemLevel != null ? 2 : 1, itemLevel != null,
								itemSummary, AppUtils.sanitize(subPath).replaceAll("", "") + context.getString(R.string.junk_suffix),
								target.getAbsolutePath(), null);
						junkItem.category = 0;
						junkItem.rulePath = itemPath;
						junkItem.fromRule = true;
						long cacheSize = sizeOf(target);
						junkItem.size = cacheSize;
						if (target.isDirectory()) {
							try {
								File[] children = target.listFiles();
								if (children != null && children.length > 0) {
									postIfNotWhitelisted(junkItem);
								}
							} catch (OutOfMemoryError e) {
							}
						} else if (cacheSize > 0) {
							postIfNotWhitelisted(junkItem);
						}
					}
				}
			}
		}
	}

	/**
	 * Same expansion as scanRule, but each existing path becomes a package item carrying the
	 * caller's label and description, posted whatever its size. Unlike scanRule, an empty listing
	 * of the base folder returns from the whole method, so later roots are not tried for this
	 * detail.
	 */
	protected final void scanRuleWithLabels(ProcessDetail detail, String label, String description) {

		if (!cancelled && detail.detail.indexOf(StrDecoder.decode("")) != -1) {
			String subPath = detail.detail.substring(0, detail.detail.indexOf(StrDecoder.decode("")));
			String[] itemArray = detail.detail.split(StrDecoder.decode(""));
			if (itemArray != null) {
				for (String rootPath : rootPaths) {
					if (cancelled) {
						return;
					}
					String dirName = rootPath + subPath;
					File ruleDir = new File(dirName);
					if (!ruleDir.exists()) {
						subPath = dirName;
						continue;
					}
					try {
						File[] fileList = ruleDir.listFiles();
						if (fileList == null || fileList.length == 0) {
							return;
						}
						for (File child : fileList) {
							if (cancelled) {
								return;
							}
							if (child == null || !child.exists()) {
								continue;
							}
							String relativePath = pathHelper.stripPrefix(rootPaths, child.getAbsolutePath());
							StringBuilder regexBuilder = new StringBuilder();
							for (int j = 0; j < itemArray.length; j++) {
								if (cancelled) {
									return;
								}
								if (!TextUtils.isEmpty(itemArray[j])) {
									regexBuilder.append(StrDecoder.decode("") + itemArray[j]);
								}
								if (itemArray[j].startsWith(StrDecoder.decode(""))) {
									break;
								}
							}
							if (!Pattern.compile(regexBuilder.toString().replace(StrDecoder.decode(""), "")).matcher(relativePath).find()) {
								continue;
							}
							StringBuilder buildPath = new StringBuilder();
							String[] finalItems = new String[itemArray.length];
							for (int k = 0; k < itemArray.length; k++) {
								if (cancelled) {
									return;
								}
								if (!TextUtils.isEmpty(itemArray[k])
										&& itemArray[k].startsWith(StrDecoder.decode(""))) {
									finalItems[k] = child.getName();
								} else {
									finalItems[k] = itemArray[k];
								}
							}
							for (String finalItem : finalItems) {
								if (!TextUtils.isEmpty(finalItem)) {
									buildPath.append(StrDecoder.decode("") + finalItem);
								}
							}
							File target = new File(rootPath + buildPath.toString());
							if (target.exists()) {
								addPackageItem(target, label, description, sizeOf(target));
							}
						}
					} catch (OutOfMemoryError e) {
						// An OutOfMemoryError while listing ends this root only; the loop goes on
						// to the next root.
						subPath = dirName;
					}
				}
			}
		}
	}

	/**
	 * Asks the PackageManager for one package's sizes through a method looked up by reflection,
	 * passing a PackageStatsCallback that gets this scanner, the package name and the shared
	 * running-process list. From JELLY_BEAN_MR1 on, the call takes a user id, computed as the uid
	 * divided by 100000, the per-user uid range on Android. Any failure sets idle, which ends the
	 * size thread's wait.
	 */
	protected final void requestPackageSize(String keyName) {

		if (keyName != null) {
			Method method;
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					method = packageManager.getClass().getDeclaredMethod(StrDecoder.decode(""), String.class, int.class, IPackageStatsObserver.class);
					// The call returns before the sizes are known; results reach the scanner only
					// through the callback object.
					method.invoke(packageManager, keyName,
							android.os.Process.myUid() / 100000, new PackageStatsCallback(this, keyName, runningProcesses));
				} else {
					method = packageManager.getClass().getDeclaredMethod(StrDecoder.decode(""), String.class, IPackageStatsObserver.class);
					method.invoke(packageManager, keyName,
							new PackageStatsCallback(this, keyName, runningProcesses));
				}
			} catch (Exception e) {
				idle = true;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks each child of a fixed per-app folder under every root. A child is first offered to
	 * tryScanFolder with two patterns, then may be posted as a game residual, then a list of fixed
	 * cache subfolders is tested. Subfolders of installed packages become cache items; others are
	 * gathered in keepSet, posted as one grouped folder item at the end. recommendSet collects
	 * extra folders on newer SDKs and is posted as system cache.
	 */
	protected final void scanAppCaches() {

		Set keepSet = new HashSet();
		Set recommendSet = new HashSet();

		for (String root : rootPaths) {
			String externalPath = root + File.separator + StrDecoder.decode("");
			File externalFile = new File(externalPath);
			if (!externalFile.exists()) {
				continue;
			}
			try {
				File[] fileNames = externalFile.listFiles();
				if (fileNames == null || fileNames.length == 0) {
					continue;
				}
				for (File file : fileNames) {
					if (cancelled) {
						return;
					}
					if (file == null || !file.exists()) {
						continue;
					}
					String subFolderName = file.getName();
					if (TextUtils.isEmpty(subFolderName)) {
						continue;
					}
					// A child handled here skips every other check, so one folder is never
					// reported twice.
					if (tryScanFolder(subFolderName, externalPath, StrDecoder.decode(""),
							context.getString(R.string.tencent_game_cache),
							context.getString(R.string.tencent_game_residual))) {
						continue;
					}
					if (tryScanFolder(subFolderName, externalPath, StrDecoder.decode(""),
							context.getString(R.string.tencent_game_cache),
							context.getString(R.string.qq_game_residual))) {
						continue;
					}
					File subFolder;
					// A pattern-matched child that is not an installed package is posted as a
					// residual with every file and folder under it; the lock shares junkPaths with
					// scanAll.
					if (PackageHelper.matchesPattern(StrDecoder.decode(""), subFolderName)
							&& !isKnownPackage(subFolderName)) {
						subFolder = new File(externalPath + File.separator + subFolderName);
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)
								&& !isEmptyDir(subFolder.getAbsolutePath())) {
							// junkPaths is shared with the main scan's scanAll
							synchronized (this) {
								junkPaths = new HashSet();
								notifyPath(subFolderName);
								collectAllFiles(subFolder);
								addResidualItem(junkPaths, subFolder,
										new PairEntry(subFolder.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
							}
						}
					}

					// stays true while every cache folder found so far is empty
					boolean dirEmpty = true;
					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (!isEmptyDir(subFolder.getAbsolutePath())) {
							dirEmpty = false;
						}
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (!isEmptyDir(subFolder.getAbsolutePath())) {
							dirEmpty = false;
						}
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.image_cache_name), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (!isEmptyDir(subFolder.getAbsolutePath())) {
							dirEmpty = false;
						}
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.video_cache_name), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (!isEmptyDir(subFolder.getAbsolutePath())) {
							dirEmpty = false;
						}
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.image_cache_name), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (!isEmptyDir(subFolder.getAbsolutePath())) {
							dirEmpty = false;
						}
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (!isEmptyDir(subFolder.getAbsolutePath())) {
							dirEmpty = false;
						}
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (!isEmptyDir(subFolder.getAbsolutePath())) {
							dirEmpty = false;
						}
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					// The extra subfolder is considered only when every fixed cache subfolder
					// checked above was empty or missing and isExcludedPath finds no rule folder
					// over 4096 bytes for this package.
					if (dirEmpty && isExcludedPath(subFolderName, StrDecoder.decode("") + File.separator + subFolderName + StrDecoder.decode(""), root)) {
						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
							// On SDKs above LOLLIPOP_MR1, the extra folder of an installed package
							// not in PackageHelper's system names goes to the system-cache set; an
							// uninstalled package's goes to keepSet on every SDK, and an installed
							// package's is otherwise left alone.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
								if (!isKnownPackage(subFolderName)) {
									keepSet.add(subFolder.getAbsolutePath());
								} else if (!PackageHelper.getSystemNames().contains(subFolderName)) {
									recommendSet.add(subFolder.getAbsolutePath());
								}
							} else if (!isKnownPackage(subFolderName)) {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}
					}

					boolean nonEmptyFound = false;
					// For legacy names one more subfolder is tested; if it holds anything, the
					// whole block of further checks below is skipped for this child.
					if (PackageHelper.isLegacyName(subFolderName)) {
						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (!isEmptyDir(subFolder.getAbsolutePath())) {
								nonEmptyFound = true;
							}
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}
					}

					// Inside this block, nonEmptyFound can still turn true from the reserved-name
					// check, which then also skips the last two subfolders of the block.
					if (!nonEmptyFound) {
						if (PackageHelper.matchesPattern(StrDecoder.decode(""), subFolderName)) {
							subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
							if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
								if (isKnownPackage(subFolderName)) {
									addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
								} else {
									keepSet.add(subFolder.getAbsolutePath());
								}
							}

							subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
							if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
								if (isKnownPackage(subFolderName)) {
									addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
								} else {
									keepSet.add(subFolder.getAbsolutePath());
								}
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.game_cache), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists()) {
							if (subFolderName != null) {
								try {
									subFolderName.equalsIgnoreCase(context.getPackageName());
								} catch (Exception ignored) {
								}
							}
							if (!matchesRule(subFolder.getAbsolutePath(), null)) {
								if (isKnownPackage(subFolderName)) {
									addCacheItem(subFolder, "", subFolderName, context.getString(R.string.image_cache_name), true);
								} else {
									keepSet.add(subFolder.getAbsolutePath());
								}
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.mi_log_cache), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}

						if (PackageHelper.isReserved(subFolderName)) {
							subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
							if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
								if (!isEmptyDir(subFolder.getAbsolutePath())) {
									nonEmptyFound = true;
								}
								if (isKnownPackage(subFolderName)) {
									addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
								} else {
									keepSet.add(subFolder.getAbsolutePath());
								}
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						// Because nonEmptyFound is tested here, these two subfolders are only used
						// when neither the legacy nor the reserved check found a non-empty folder.
						if (subFolder.exists() && !nonEmptyFound && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.cache_name), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}

						subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
						if (subFolder.exists() && !nonEmptyFound && !matchesRule(subFolder.getAbsolutePath(), null)) {
							if (isKnownPackage(subFolderName)) {
								addCacheItem(subFolder, "", subFolderName, context.getString(R.string.image_cache_name), true);
							} else {
								keepSet.add(subFolder.getAbsolutePath());
							}
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.test_data_cache), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}

					subFolder = new File(externalPath + File.separator + subFolderName + StrDecoder.decode(""));
					if (subFolder.exists() && !matchesRule(subFolder.getAbsolutePath(), null)) {
						if (isKnownPackage(subFolderName)) {
							addCacheItem(subFolder, "", subFolderName, context.getString(R.string.debug_cache), true);
						} else {
							keepSet.add(subFolder.getAbsolutePath());
						}
					}
				}
			} catch (OutOfMemoryError e) {
			}
		}
		// Every uninstalled package's cache subfolders end up in one grouped item, posted only if
		// their sizes sum to more than 0.
		if (keepSet.size() > 0) {
			addUnity3dFolders(keepSet);
		}
		if (recommendSet.size() > 0 && !shouldSkipScan(context)) {
			addSystemCache(recommendSet);
		}
	}

	/**
	 * Recursively sorts what lies under file into empty folders, log files and temp files,
	 * stopping once 30 seconds have passed since runFullScan set startTime or the scan is
	 * cancelled. Folders containing the marker, at depth 0 or deeper than six segments are
	 * skipped. A folder with entries is entered and never recorded; an empty one is recorded
	 * unless its path contains a short-list entry, the decoded text or an ignored path.
	 */
	protected final void collectEmptyLogTempFiles(File file) {

		// The time limit is shared by the whole walk, so on a large tree the later roots may not
		// be visited at all.
		if (cancelled || System.currentTimeMillis() - startTime > 30000L || file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// Depth comes from pathDepth. Example: with root /sdcard, /sdcard/a/b/c/d/e/f has
			// depth 7 and is neither entered nor recorded.
			if (file.getPath().contains(StrDecoder.decode("")) || pathDepth(file) == 0 || pathDepth(file) > 6) {
				return;
			}
			File[] files = null;
			try {
				files = file.listFiles();
			} catch (OutOfMemoryError e) {
			}
			try {
				// Two child names are never entered. An exception on one child ends the listing of
				// the whole folder.
				if (files != null && files.length != 0) {
					for (File file1 : files) {
						if (cancelled || System.currentTimeMillis() - startTime > 30000L) {
							return;
						}
						try {
							if (file1 != null && file1.exists()
									&& !file1.getName().equals(StrDecoder.decode(""))
									&& !file1.getName().equals(StrDecoder.decode(""))) {
								collectEmptyLogTempFiles(file1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					}
					// Returning here means a folder with any entries is never recorded as empty,
					// even if all its entries were skipped.
					return;
				}
			} catch (OutOfMemoryError e) {
				return;
			}

			// Matched case-insensitively as substrings of the whole path, so an entry also
			// protects every folder below a matching one.
			List<String> ignoreDirs = StringListFactory.getShortList();
			for (String ignorePath : ignoreDirs) {
				if (file.getAbsolutePath().toLowerCase().contains(ignorePath.toLowerCase())) {
					return;
				}
			}
			if (!matchesRule(file.getAbsolutePath(), null)
					&& file.getAbsolutePath().toLowerCase().indexOf(StrDecoder.decode("")) == -1) {
				notifyPath(file.getAbsolutePath());
				emptyFolderPaths.add(file.getAbsolutePath());
			}
		} else if (file.getAbsolutePath().endsWith(StrDecoder.decode(""))) {
			String path = file.getAbsolutePath();
			List<String> ignoreDirs = new ArrayList<>();
			ignoreDirs.add(StrDecoder.decode(""));
			Iterator<String> ignoreIter = ignoreDirs.iterator();
			while (ignoreIter.hasNext() && !path.contains(ignoreIter.next())) {
			}
			// Every file with the log suffix is recorded; the loop above only advances its
			// iterator and removes nothing.
			logFilePaths.add(file.getAbsolutePath());
		} else if (file.getAbsolutePath().endsWith(StrDecoder.decode("")) || file.getAbsolutePath().endsWith(StrDecoder.decode(""))) {
			// A file matching either temp suffix is recorded; files matching neither the log nor
			// the temp suffixes are ignored.
			tempFilePaths.add(file.getAbsolutePath());
		}
	}

	/**
	 * The main thread's bulk pass, synchronized because it replaces junkPaths, which scanAppCaches
	 * also uses under the same lock. It posts a residual item for each item-rule folder that
	 * exists under a root, then runs the user rules, the fixed per-app folder checks, and finally
	 * two folders whose pattern-matched children of uninstalled packages are posted as residuals.
	 */
	protected final synchronized void scanAll() {

		for (String itemName : itemRules.keySet()) {
			if (cancelled) {
				return;
			}
			for (String rootPath : rootPaths) {
				String dirName = rootPath + itemName;
				if (matchesRule(dirName, null)) {
					continue;
				}
				File file1 = new File(dirName);
				if (file1.exists()) {
					// A fresh set per folder keeps each residual item's paths separate; the set
					// already posted is not touched again.
					junkPaths = new HashSet();
					notifyPath(dirName);
					// filterByExtension collects only suffix-matched files and empty folders;
					// otherwise every file and folder under the rule folder is collected.
					if (itemRules.get(itemName).filterByExtension) {
						collectFilesRecursive(file1);
					} else {
						collectAllFiles(file1);
					}
					addResidualItem(junkPaths, file1, itemRules.get(itemName));
				}
			}
		}

		try {
			scanUserFiles();
		} catch (Exception ignored) {
		}

		File itemDir;
		// The fixed folder is checked only when no installed package matches the pattern in
		// hasKnownGame.
		if (!hasKnownGame()) {
			for (String root : rootPaths) {
				itemDir = new File(root + File.separator + StrDecoder.decode(""));
				if (itemDir.exists() && !isEmptyDir(itemDir.getAbsolutePath())) {
					if (!matchesRule(itemDir.getAbsolutePath(), null)) {
						notifyPath(itemDir.getAbsolutePath());
						long size = sizeOf(itemDir);
						addPackageItem(itemDir, context.getResources().getString(R.string.icloud_zone_cache), context.getResources().getString(R.string.icloud_zone_cache), size);
					}
				}
			}
		}

		// All fixed-folder checks share one try, so an exception in any of them skips those after
		// it; the scan then continues with the loop below.
		try {
			scanDegooGames();
			scanGameFolders();
			scanPokercity();
			scanGameloft();
			scanYodawnla();
			scanPackageCaches(StrDecoder.decode(""), StrDecoder.decode(""),
					context.getResources().getString(R.string.weplay_game_cache));
			scanAuraGames();
			scanNamedCaches(StrDecoder.decode(""),
					StrDecoder.decode(""),
					context.getResources().getString(R.string.glu_gwallet_residual));
			scanNamedCaches(StrDecoder.decode(""),
					StrDecoder.decode(""),
					context.getResources().getString(R.string.tuyoo_game_residual));
			scanQqResidual();
		} catch (Exception e) {
		}

		// A missing or empty first folder under a root skips that root's second folder too,
		// because the continue moves to the next root.
		for (String root : rootPaths) {
			String name = root + File.separator + StrDecoder.decode("");
			itemDir = new File(name);
			if (!itemDir.exists()) {
				continue;
			}
			File[] fileArray = itemDir.listFiles();
			if (fileArray == null || fileArray.length == 0) {
				continue;
			}
			for (File file : fileArray) {
				if (cancelled) {
					return;
				}
				if (file == null || !file.exists()) {
					continue;
				}
				String fileName = file.getName();
				if (!TextUtils.isEmpty(fileName) && PackageHelper.matchesPattern(StrDecoder.decode(""), fileName)) {
					if (isKnownPackage(fileName)) {
						continue;
					}
					File childDir = new File(name + File.separator + fileName);
					if (childDir.exists() && !matchesRule(childDir.getAbsolutePath(), null) && !isEmptyDir(childDir.getAbsolutePath())) {
						junkPaths = new HashSet();
						notifyPath(fileName);
						collectAllFiles(childDir);
						addResidualItem(junkPaths, childDir, new PairEntry(childDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
					}
				}
			}

			name = root + File.separator + StrDecoder.decode("");
			itemDir = new File(name);
			if (!itemDir.exists()) {
				continue;
			}
			fileArray = itemDir.listFiles();
			if (fileArray == null || fileArray.length == 0) {
				continue;
			}
			for (File file : fileArray) {
				if (cancelled) {
					return;
				}
				if (file == null || !file.exists()) {
					continue;
				}
				String fileName = file.getName();
				if (!TextUtils.isEmpty(fileName) && PackageHelper.matchesPattern(StrDecoder.decode(""), fileName)) {
					if (isKnownPackage(fileName)) {
						continue;
					}
					File childDir = new File(name + File.separator + fileName);
					if (childDir.exists() && !matchesRule(childDir.getAbsolutePath(), null) && !isEmptyDir(childDir.getAbsolutePath())) {
						junkPaths = new HashSet();
						notifyPath(fileName);
						collectAllFiles(childDir);
						addResidualItem(junkPaths, childDir, new PairEntry(childDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
					}
				}
			}
		}
	}

	/**
	 * Runs on the rule thread. For each installed package with rules, skips rule details whose
	 * path under any root is ignored. A detail with size 0 names a plain path and is posted as a
	 * cache item under each root where it exists, recommended when its level is 1. Other details
	 * are expanded by scanRule unless matchesRule with the package's rule list says the user kept
	 * something they cover.
	 */
	protected final void scanRulePackages() {

		File file1;
		Integer ignored;
		for (String name : (Set<String>) installedApps.keySet()) {
			if (cancelled) {
				return;
			}
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			name = name.trim();
			if (installedApps.get(name) == null || !packageRules.containsKey(name)) {
				continue;
			}
			List<ProcessDetail> list = packageRules.get(name);
			for (ProcessDetail info : list) {
				ignored = null;
				for (String root : rootPaths) {
					if (matchesRule(root + info.detail, null)) {
						ignored = 1;
						break;
					}
				}
				if (ignored != null) {
					continue;
				}
				// The cache item's label is looked up from the detail's own package name, which
				// can differ from the installed key that selected the list.
				if (info.size == 0) {
					notifyPath(info.detail);
					for (String root : rootPaths) {
						file1 = new File(root + info.detail);
						if (file1.exists()) {
							addCacheItem(file1, AppUtils.getAppLabelForPackage(context, info.name), info.name, info.summary, 1 == info.level);
						}
					}
					continue;
				}

				// The same rule list is tested once per root, and a hit on any root skips
				// expansion on every root.
				for (String root : rootPaths) {
					if (matchesRule(root + info.detail, packageRules.get(name))) {
						ignored = 1;
						break;
					}
				}
				if (ignored == null) {
					try {
						scanRule(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Runs on the cache thread after scanAppCaches. Starts the 30-second budget, clears the three
	 * sets, then walks the external storage directory and every root, each once thanks to the set.
	 * A start path with entries is walked by collectEmptyLogTempFiles; an empty one is itself
	 * recorded as an empty folder. The collected sets are then posted as up to three grouped
	 * items.
	 */
	protected final void runFullScan() {
		startTime = System.currentTimeMillis();
		// The sets must already exist; CacheScanTask creates them just before this call, and a
		// null set would throw here.
		emptyFolderPaths.clear();
		logFilePaths.clear();
		tempFilePaths.clear();
		Set<String> startPaths = new HashSet<>();
		startPaths.add(Environment.getExternalStorageDirectory().getPath());
		if (rootPaths != null) {
			for (String rootPath : rootPaths) {
				startPaths.add(rootPath);
			}
		}
		for (String path : startPaths) {
			if (cancelled) {
				return;
			}
			if (!TextUtils.isEmpty(path) && !matchesRule(path, null)
					&& path.toLowerCase().indexOf(StrDecoder.decode("")) == -1) {
				File file = new File(path);
				if (file.exists() && file.isDirectory()
						&& !file.getPath().contains(StrDecoder.decode(""))) {
					try {
						// The folder is listed twice; if it becomes empty between the calls, the
						// second length test sends it to the empty-folder branch.
						if (file.listFiles() != null && file.listFiles().length != 0) {
							collectEmptyLogTempFiles(file);
							continue;
						}
						notifyPath(path);
						emptyFolderPaths.add(path);
					} catch (OutOfMemoryError e) {
					}
				}
			}
		}
		// Each group is posted only when non-empty, so a scan that finds no logs posts no log
		// item.
		if (emptyFolderPaths.size() > 0) {
			addEmptyFolders(emptyFolderPaths);
		}
		if (logFilePaths.size() > 0) {
			addLogFiles(logFilePaths);
		}
		if (tempFilePaths.size() > 0) {
			addTempFiles(tempFilePaths);
		}
	}

	/**
	 * Clears the stop and finished flags and starts the threads for the steps that
	 * McJukClnActivity's static flags do not mark as done; a step already done keeps its thread
	 * unstarted, and isScanning then ignores it.
	 */
	public final void start() {

		this.cancelled = false;
		this.finished = false;
		if (!McJukClnActivity.sizeScanDone) {
			this.sizeThread.start();
		}
		if (!McJukClnActivity.mainScanDone) {
			this.mainThread.start();
		}
		if (!McJukClnActivity.cacheScanDone) {
			this.cacheThread.start();
		}
		if (!McJukClnActivity.ruleScanDone) {
			this.ruleThread.start();
		}
	}

	/**
	 * Sets cancelled so every loop returns at its next check, sets idle so the size wait ends, and
	 * posts done events for steps 5, 3, 4 and 2 followed by the stopped and status events. These
	 * posts do not check generation, so stopping an older scanner still reaches subscribers of the
	 * current one.
	 */
	public final void stop() {

		this.cancelled = true;
		this.idle = true;
		EventBus.getDefault().post(new ScanStepDoneEvent(5));
		EventBus.getDefault().post(new ScanStepDoneEvent(3));
		EventBus.getDefault().post(new ScanStepDoneEvent(4));
		EventBus.getDefault().post(new ScanStepDoneEvent(2));
		EventBus.getDefault().post(new ScanStoppedEvent());
		EventBus.getDefault().post(new ScanStatusEvent(2));
	}

	@Override
	public String toString() {
		// Concatenates the running-process list and the sizes of the main collections and
		// counters, reading fields without locking while threads may still change them.
		return StrDecoder.decode("") + this.runningProcesses
				+ StrDecoder.decode("") + this.packageRules.size()
				+ StrDecoder.decode("") + this.residualRules.size()
				+ StrDecoder.decode("") + this.ignoredPackages.size()
				+ StrDecoder.decode("") + this.rootPaths.size()
				+ StrDecoder.decode("") + this.installedApps.size()
				+ StrDecoder.decode("") + this.cacheSize
				+ StrDecoder.decode("") + this.progress
				+ StrDecoder.decode("") + this.scanPaths.size()
				+ StrDecoder.decode("") + this.itemRules.size()
				+ StrDecoder.decode("");
	}

	/**
	 * Cache step: custom and residual rules first, then the per-app cache folders, then the
	 * empty-folder, log and temp walk, then step 3. A failure in the rule pass or in the walk is
	 * printed, and the later parts still run.
	 */
	private final class CacheScanTask implements Runnable {
		@Override
		public final void run() {

			try {
				loadCustomRules(JunkScanner.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JunkScanner.this.scanAppCaches();
			try {
				// The sets are created here, not in the constructor, so runFullScan can only run
				// after this assignment.
				emptyFolderPaths = new HashSet();
				logFilePaths = new HashSet();
				tempFilePaths = new HashSet();
				runFullScan();
			} catch (Exception e) {
				e.printStackTrace();
			}
			postCacheScanDone(JunkScanner.this);
		}
	}

	/**
	 * Rule step: expands cache rules for installed packages, then posts step 2.
	 */
	private final class RuleScanTask implements Runnable {
		@Override
		public final void run() {
			JunkScanner.this.scanRulePackages();
			JunkScanner.this.postRuleScanDone();
		}
	}

	/**
	 * Size step: requests every package's size, waits in 50 ms sleeps until progress reaches the
	 * installed-app count, idle turns true or 30 seconds pass since startMillis, then posts the
	 * size item and step 5 once. Example: with 120 apps and answers stopping at 80, the loop ends
	 * by the 30-second limit and posts whatever cacheSize holds.
	 */
	private final class SizeScanTask implements Runnable {
		@Override
		public final void run() {

			// The list is created before any request is made, because each request hands it to its
			// PackageStatsCallback.
			runningProcesses = Collections.synchronizedList(new ArrayList<RunningProcessBean>());
			requestAllPackageSizes(JunkScanner.this);
			while (JunkScanner.this.progress < JunkScanner.this.installedApps.size() && !JunkScanner.this.idle
					&& System.currentTimeMillis() - JunkScanner.this.startMillis <= 30000L) {
				try {
					Thread.sleep(50L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// finished makes this final step run once per start, even if the wait loop ends for
			// more than one reason.
			if (!finished) {
				finished = true;
				idle = true;
				JunkScanner.addSizeItem(JunkScanner.this, cacheSize);
				if (generation == sequence && !cancelled) {
					EventBus.getDefault().post(new ScanStepDoneEvent(5));
				}
			}
		}
	}

	/**
	 * Main step: suffix-matched files first, then the bulk pass, the fixed per-app folders and the
	 * thumbnail folder, then step 4; each part checks cancellation on its own.
	 */
	private final class MainScanTask implements Runnable {
		@Override
		public final void run() {
			scanApkFiles(JunkScanner.this);
			scanAll();
			scanKnownApps(JunkScanner.this);
			scanDcim(JunkScanner.this);
			postMainScanDone(JunkScanner.this);
		}
	}
}
