/*
 * Posts, tracks and cancels system notifications for incoming PushMessage objects.
 * dispatchNotification moves work off the push service thread, handleMessage loads message details
 * and any large or popup image, and showNotification then builds the notification, either through
 * a PushNotificationBuilder or through buildNotification, posts it with NotificationManager and
 * sends a broadcast carrying the message extras. Ids come from computeNotificationId, so the
 * cancel methods can rebuild the same id from a message id or override id. The static
 * pendingNotificationIds queue holds posted ids, oldest first, and is shared by showNotification,
 * trimPendingNotifications and cancelAllPending.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.AppConfig;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.RichPushMessage;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.FileUtil;
import cn.jpush.android.util.HttpClient;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PrefUtil;
import cn.jpush.android.util.PushUtils;
import cn.jpush.android.util.StorageUtil;
import cn.jpush.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.zip.Adler32;

public final class NotificationHelper
{
  /**
   * Ids of posted notifications in the order they were posted, so the head is always the oldest.
   * It has no locking; every caller in this class reads and changes it directly, and re-posted ids
   * are not queued twice.
   */
  private static Queue<Integer> pendingNotificationIds;
  // Obfuscated string table, decoded once at class load
  private static final String[] STRINGS;

  static
  {
    String[] encoded = new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "" };
    // Decoding runs once per entry, so the decoded table always has the same length and index
    // order as the encoded one, and later code can refer to entries by fixed index.
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      decoded[i] = decode(encoded[i]);
    STRINGS = decoded;
    pendingNotificationIds = new LinkedList<>();
  }

  // XORs each character with a five-value rotating key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 118;
        break;
      case 1:
        key = 49;
        break;
      case 2:
        key = 3;
        break;
      case 3:
        key = 113;
        break;
      default:
        key = 53;
        break;
      }
      chars[i] = (char)(key ^ chars[i]);
    }
    // Interning lets equal decoded entries share one String instance.
    return new String(chars).intern();
  }

  /**
   * Maps a message icon type to a drawable id. Type 0 gives the email icon, 2 the star and 3 the
   * gallery icon; 1 and any other unknown value keep the default share icon. Type -1 looks up an
   * app resource by reflection and falls back to the star when that resource cannot be found.
   */
  public static int getIconResId(int iconType)
  {
    int resId = android.R.drawable.ic_menu_share;
    switch (iconType)
    {
    case -1:
    {
      String type = STRINGS[34];
      String[] names = new String[1];
      names[0] = STRINGS[33];
      HashMap<String, Integer> resourceIds = getResourceIds(type, names);
      // If the lookup map lacks the key, get returns null and unboxing throws; the catch turns
      // that into 0, so the check below returns the star icon.
      try
      {
        resId = resourceIds.get(STRINGS[33]);
      }
      catch (Exception e)
      {
        Logger.warnWithTrace();
        resId = 0;
      }
      if (resId <= 0)
        return android.R.drawable.star_big_on;
      break;
    }
    case 0:
      return android.R.drawable.sym_action_email;
    case 2:
      return android.R.drawable.star_big_on;
    case 3:
      return android.R.drawable.ic_menu_gallery;
    default:
      break;
    }
    return resId;
  }

  /**
   * A non-empty override id takes the place of the message id, so a later message with the same
   * override id replaces the earlier notification instead of adding a new one.
   */
  public static int getNotificationId(PushMessage message, int offset)
  {
    String key = message.messageId;
    if (!StringUtils.isEmpty(message.overrideId))
      key = message.overrideId;
    return computeNotificationId(key, offset);
  }

  /**
   * Finds static int fields by reflection. It loads a class named from the app package, takes the
   * first nested class whose name contains type, and reads one field per name. A failure part way
   * through is logged, and the map is returned holding only the fields read so far. An empty type
   * or a null or empty names array throws NullPointerException instead.
   */
  public static HashMap<String, Integer> getResourceIds(String type, String[] names)
  {
    if ((StringUtils.isEmpty(type)) || (names == null) || (names.length == 0))
      throw new NullPointerException(STRINGS[37]);
    HashMap<String, Integer> resourceIds = new HashMap<>();
    try
    {
      String packageName = AppConfig.appContext.getPackageName();
      for (Class<?> resClass : Class.forName(packageName + STRINGS[36]).getDeclaredClasses())
      {
        if (resClass.getName().contains(type))
        {
          for (String name : names)
            resourceIds.put(name, resClass.getDeclaredField(name).getInt(name));
          return resourceIds;
        }
      }
      return resourceIds;
    }
    catch (Exception e)
    {
      Logger.errorWithTrace();
    }
    return resourceIds;
  }

  /**
   * Drains the whole queue and cancels each id, leaving it empty.
   */
  public static void cancelAllPending(Context context)
  {
    while (true)
    {
      Integer id = pendingNotificationIds.poll();
      if (id == null)
        break;
      cancelById(context, id.intValue());
    }
  }

  /**
   * Cancels the oldest ids until at most keepCount remain; for example, 7 queued with keepCount 5
   * cancels the two at the head. A null from poll, which happens when keepCount is negative and
   * excess outruns the queue, is skipped.
   */
  public static void trimPendingNotifications(Context context, int keepCount)
  {
    int excess = pendingNotificationIds.size() - keepCount;
    if (excess > 0)
      for (int i = 0; i < excess; i++)
      {
        Integer id = pendingNotificationIds.poll();
        if (id != null)
          cancelById(context, id.intValue());
      }
  }

  /**
   * handleMessage may download details and images over the network, so a call made on the push
   * service thread is handed to a new thread. A call from any other thread runs handleMessage in
   * place.
   */
  public static void dispatchNotification(Context context, PushMessage message)
  {
    if (Thread.currentThread().getId() == PushService.serviceThreadId)
    {
      Logger.info();
      new Thread(new AsyncNotifier(context, message)).start();
      return;
    }
    handleMessage(context, message);
  }

  /**
   * A key that parses as an int is used as the id directly, and offset is then ignored. Any other
   * non-empty key is hashed with Adler32, whose 32-bit value can turn negative when cast to int
   * and is made positive, and then offset times 13889152 is added. Example: "a" gives checksum
   * 6422626, so offset 0 yields 6422626 and offset 1 yields 20311778. An empty or null key always
   * gives 0.
   */
  private static int computeNotificationId(String key, int offset)
  {
    if (!TextUtils.isEmpty(key))
    {
      try
      {
        return Integer.valueOf(key);
      }
      catch (Exception e)
      {
        Logger.warnWithTrace();
        Adler32 adler = new Adler32();
        adler.update(key.getBytes());
        int checksum = (int)adler.getValue();
        if (checksum < 0)
          checksum = Math.abs(checksum);
        // Large offsets can overflow int, so the sum is checked for sign again.
        int id = checksum + 13889152 * offset;
        if (id < 0)
          return Math.abs(id);
        return id;
      }
    }
    Logger.verbose();
    return 0;
  }

  /**
   * A notification may have been posted under either offset 0 or offset 1, so both ids are
   * cancelled. For a numeric key both calls give the same id.
   */
  public static void cancelByKey(Context context, String key)
  {
    new StringBuilder(STRINGS[35]).append(key).toString();
    Logger.verbose();
    if (context == null)
      context = AppConfig.appContext;
    NotificationManager manager = (NotificationManager)context.getSystemService(STRINGS[15]);
    manager.cancel(computeNotificationId(key, 0));
    manager.cancel(computeNotificationId(key, 1));
  }

  public static void cancelById(Context context, int id)
  {
    new StringBuilder(STRINGS[25]).append(id).toString();
    Logger.verbose();
    // A null context falls back to the application context, so this can be called without one.
    if (context == null)
      context = AppConfig.appContext;
    ((NotificationManager)context.getSystemService(STRINGS[15])).cancel(id);
  }

  public static void cancelNotification(Context context, PushMessage message, int offset)
  {
    new StringBuilder(STRINGS[24]).append(message.messageId).toString();
    Logger.verbose();
    // The id is rebuilt the same way showNotification builds it, so a matching message and offset
    // cancel the right notification.
    if (context == null)
      context = AppConfig.appContext;
    ((NotificationManager)context.getSystemService(STRINGS[15])).cancel(getNotificationId(message, offset));
  }

  /**
   * Builds a legacy Notification whose tap fires the given intent, as a broadcast when isBroadcast
   * is set and as an activity otherwise. When largeImagePath is set, the body is a custom
   * RemoteViews showing that image, and any failure along that path returns null with no fall back
   * to the plain layout. Callers must check for null.
   */
  public static Notification buildNotification(Context context, int requestCode, Intent intent, PushMessage message, boolean useAppIcon, boolean isBroadcast)
  {
    int icon = -1;
    if (useAppIcon)
    {
      Logger.verbose();
      try
      {
        // If the package lookup fails, icon stays -1 and the type-based icon below is used. An app
        // icon id of 0 is kept, because only negative values fall back.
        icon = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS).applicationInfo.icon;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        Logger.error();
      }
    }
    if (icon < 0)
      icon = getIconResId(message.iconType);
    Notification notification = new Notification();
    notification.when = System.currentTimeMillis();
    notification.icon = icon;
    notification.tickerText = message.content;
    notification.flags = getNotificationFlags(message.flagType);
    int defaults;
    // defaultsType 0 turns on sound, vibration and lights; 1 sound only; 2 vibration only; 3 and
    // any unknown value lights only.
    switch (message.defaultsType)
    {
    case 0:
      defaults = Notification.DEFAULT_ALL;
      break;
    case 1:
      defaults = Notification.DEFAULT_SOUND;
      break;
    case 2:
      defaults = Notification.DEFAULT_VIBRATE;
      break;
    case 3:
      defaults = Notification.DEFAULT_LIGHTS;
      break;
    default:
      defaults = Notification.DEFAULT_LIGHTS;
      break;
    }
    notification.defaults = defaults;
    if (message.isNotification)
    {
      // Value 3 is DEFAULT_SOUND plus DEFAULT_VIBRATE. It replaces the choice above for
      // notification messages, and quiet hours clear all defaults.
      notification.defaults = 3;
      if (PushUtils.isInQuietHours(context))
        notification.defaults = 0;
    }
    PendingIntent pendingIntent;
    // FLAG_UPDATE_CURRENT makes a later notification with the same requestCode and matching intent
    // update the extras of the earlier PendingIntent instead of keeping the old ones.
    if (isBroadcast)
      pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    else
      pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    if (!StringUtils.isEmpty(message.largeImagePath))
    {
      try
      {
        Bitmap bitmap = BitmapFactory.decodeFile(message.largeImagePath);
        if (bitmap != null)
        {
          String idType = STRINGS[3];
          String[] idNames = new String[1];
          idNames[0] = STRINGS[2];
          Integer imageId = getResourceIds(idType, idNames).get(STRINGS[2]);
          String layoutType = STRINGS[5];
          String[] layoutNames = new String[1];
          layoutNames[0] = STRINGS[4];
          Integer layoutId = getResourceIds(layoutType, layoutNames).get(STRINGS[4]);
          // Both layout and image view ids must resolve to positive values; a missing or zero id
          // means the custom layout cannot be built.
          if ((imageId != null) && (layoutId != null) && (imageId.intValue() > 0) && (layoutId.intValue() > 0))
          {
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            views.setImageViewBitmap(imageId, bitmap);
            notification.contentView = views;
            notification.contentIntent = pendingIntent;
            return notification;
          }
          Logger.warn();
          return null;
        }
        Logger.warn();
        return null;
      }
      catch (Exception e)
      {
        Logger.errorWithTrace();
        return null;
      }
    }
    notification.setLatestEventInfo(context, message.title, message.content, pendingIntent);
    return notification;
  }

  /**
   * Posts the notification for a message under id getNotificationId(message, 0). Notification
   * messages with display enabled go through the builder path, which only acts on RichPushMessage
   * instances; any other message goes through buildNotification, with an image download first when
   * imageUrl is set and the app icon is not used.
   */
  public static void showNotification(Context context, PushMessage message, boolean useAppIcon, boolean openOption)
  {
    Logger.debug();
    int notificationId = getNotificationId(message, 0);
    if (message.isNotification && message.displayEnabled)
    {
      NotificationManager manager = (NotificationManager)context.getSystemService(STRINGS[15]);
      if (message instanceof RichPushMessage)
      {
        String content = message.content;
        String title = message.title;
        String extras = message.extras;
        String packageName;
        if (StringUtils.isEmpty(message.appPackage))
          packageName = context.getPackageName();
        else
          packageName = message.appPackage;
        // These extras go both into the tap intent and into the received broadcast, so both
        // receivers see the same message id, content, title and extras.
        Map<String, String> extrasMap = new HashMap<>();
        extrasMap.put(STRINGS[12], message.messageId);
        extrasMap.put(STRINGS[17], message.messageId);
        extrasMap.put(STRINGS[10], content);
        if (!TextUtils.isEmpty(title))
          extrasMap.put(STRINGS[13], title);
        if (!StringUtils.isEmpty(extras))
          extrasMap.put(STRINGS[14], extras);
        if (!StringUtils.isEmpty(extras))
          extrasMap.put(STRINGS[14], extras);
        if (!StringUtils.isEmpty(content))
        {
          PushNotificationBuilder builder = JPushInterface.getNotificationBuilder(message.builderId);
          String builderExtra = builder.getExtra();
          Notification notification = builder.buildNotification(content, extrasMap);
          if ((notification != null) && (!StringUtils.isEmpty(content)))
          {
            PendingIntent pendingIntent;
            if (!message.isRichPush())
            {
              Intent intent;
              if (PushUtils.isReceiverRegistered(context, PushReceiver.class.getCanonicalName()))
              {
                // A random suffix on the action makes each intent distinct under
                // Intent.filterEquals, so one notification's PendingIntent cannot replace
                // another's.
                intent = new Intent(new StringBuilder(STRINGS[6]).append(UUID.randomUUID().toString()).toString());
                intent.setClass(context, PushReceiver.class);
                intent.putExtra(STRINGS[11], new StringBuilder().append(message.notificationType).toString());
              }
              else
              {
                Logger.info();
                intent = new Intent(STRINGS[23]);
                intent.addCategory(packageName);
              }
              putExtras(intent, extrasMap, notificationId);
              intent.putExtra(STRINGS[10], content);
              intent.putExtra(STRINGS[19], packageName);
              if (!StringUtils.isEmpty(builderExtra))
                intent.putExtra(STRINGS[20], builderExtra);
              // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a second tap does not
              // deliver the broadcast again.
              pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            else
            {
              pendingIntent = PendingIntent.getActivity(context, notificationId, PushUtils.createPushIntent(context, message, false), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            notification.contentIntent = pendingIntent;
            // Flags and defaults set by a custom builder are kept; only the default builders get
            // flags from the message. Type 1 messages are forced to auto-cancel.
            if (!JPushInterface.isCustomBuilder(message.builderId))
            {
              if (1 == message.notificationType)
                message.flagType = 1;
              notification.flags = getNotificationFlags(message.flagType);
              if (notification.defaults == 0)
                notification.defaults = 3;
            }
            if (PushUtils.isInQuietHours(context))
              notification.defaults = 0;
            manager.notify(notificationId, notification);
            // Type 1 notifications are never queued, so trimming and cancelAllPending do not
            // remove them.
            if ((!pendingNotificationIds.contains(notificationId)) && (message.notificationType != 1))
              pendingNotificationIds.offer(notificationId);
            // The stored limit defaults to Integer.MAX_VALUE when unset, which means no trimming.
            // Past the limit, only the single oldest id is cancelled on each post, and id 0 is
            // skipped.
            if (pendingNotificationIds.size() > PrefUtil.getInt(context, STRINGS[8], Integer.MAX_VALUE))
            {
              try
              {
                int oldestId = pendingNotificationIds.poll().intValue();
                if (oldestId != 0)
                  manager.cancel(oldestId);
              }
              catch (Exception e)
              {
                Logger.warnWithTrace();
              }
            }
            if (1 != message.notificationType)
              ServiceInterface.reportMessageAction(message.messageId, 1018, context);
            sendReceivedBroadcast(context, extrasMap, notificationId, builderExtra, packageName, message);
            return;
          }
          Logger.infoTagged(STRINGS[18], STRINGS[16]);
          return;
        }
        // Empty content posts nothing but still broadcasts. Passing id 0 makes putExtras leave out
        // the notification id extra.
        sendReceivedBroadcast(context, extrasMap, 0, "", packageName, message);
      }
      return;
    }
    NotificationManager manager = (NotificationManager)context.getSystemService(STRINGS[15]);
    Notification notification;
    // When the message carries actions, the notification tap is sent as a broadcast that holds the
    // whole message instead of opening an activity.
    if ((message.actions != null) && (message.actions.size() > 0))
    {
      Intent intent = new Intent();
      intent.putExtra(STRINGS[9], message);
      intent.setAction(STRINGS[21]);
      intent.addCategory(STRINGS[7]);
      notification = buildNotification(context, notificationId, intent, message, useAppIcon, true);
    }
    else
    {
      notification = buildNotification(context, notificationId, PushUtils.createPushIntent(context, message, openOption), message, useAppIcon, false);
    }
    if (message instanceof RichPushMessage)
      ((RichPushMessage)message).richContent.length();
    if (notification == null)
    {
      Logger.warn();
      return;
    }
    // With an image URL, posting is left to the download callback and the handler on the main
    // looper, so neither the report nor notify below runs on this path.
    if ((!useAppIcon) && (!TextUtils.isEmpty(message.imageUrl)))
    {
      NotificationUpdateHandler handler = new NotificationUpdateHandler(context.getMainLooper(), notification, manager);
      String imagePath = context.getFilesDir().getAbsolutePath() + STRINGS[22];
      HttpClient.downloadToFile(message.imageUrl, imagePath, new ImageDownloadCallback(handler, notificationId, message));
      return;
    }
    ServiceInterface.reportMessageAction(message.messageId, 1018, context);
    manager.notify(notificationId, notification);
  }

  /**
   * Broadcasts that a message arrived, restricted by a permission formed from the target package
   * name. For rich messages it also adds the content URL, with a leading prefix removed, and joins
   * each resource name onto the message's storage URL prefix.
   */
  private static void sendReceivedBroadcast(Context context, Map<String, String> extras, int notificationId, String builderExtra, String packageName, PushMessage message)
  {
    Logger.debugTagged(STRINGS[18], STRINGS[26]);
    Intent intent = new Intent(STRINGS[29]);
    putExtras(intent, extras, notificationId);
    if (!StringUtils.isEmpty(builderExtra))
      intent.putExtra(STRINGS[20], builderExtra);
    if ((message.isRichPush()) && (message instanceof RichPushMessage))
    {
      RichPushMessage richMessage = (RichPushMessage)message;
      // This rewrites contentUrl on the message object itself, so the stripped URL stays with the
      // message after this call.
      if (richMessage.contentUrl.startsWith(STRINGS[28]))
        richMessage.contentUrl = richMessage.contentUrl.replaceFirst(STRINGS[28], "");
      intent.putExtra(STRINGS[32], richMessage.contentUrl);
      if ((richMessage.resourceNames != null) && (richMessage.resourceNames.size() > 0))
      {
        StringBuilder builder = new StringBuilder();
        String prefix = StorageUtil.getMessageUrlPrefix(context, message.messageId);
        for (String resourceName : richMessage.resourceNames)
        {
          if (resourceName.startsWith(STRINGS[31]))
            resourceName = FileUtil.normalizeName(resourceName);
          if (StringUtils.isEmpty(builder.toString()))
          {
            builder.append(prefix).append(resourceName);
            continue;
          }
          builder.append("").append(prefix).append(resourceName);
        }
        intent.putExtra(STRINGS[27], builder.toString());
      }
    }
    intent.addCategory(packageName);
    context.sendBroadcast(intent, packageName + STRINGS[30]);
  }

  /**
   * An id of 0 means no notification was posted, so the id extra is left out.
   */
  private static void putExtras(Intent intent, Map<String, String> extras, int notificationId)
  {
    for (String key : extras.keySet())
      intent.putExtra(key, extras.get(key));
    if (notificationId != 0)
      intent.putExtra(STRINGS[39], notificationId);
  }

  /**
   * Both paths are made canonical, which resolves ".." segments and symbolic links, before the
   * prefix test. Adding the separator stops a sibling like "/data/msg2/x" from matching the
   * directory "/data/msg".
   */
  private static boolean isInsideDir(String dir, String path) throws IOException
  {
    String base = new File(dir).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }

  /**
   * Type 1 lets a tap clear the notification, type 2 keeps it from being cleared by the user, and
   * any other value only sets the lights flag.
   */
  private static int getNotificationFlags(int flagType)
  {
    switch (flagType)
    {
    case 1:
      return Notification.FLAG_AUTO_CANCEL;
    case 2:
      return Notification.FLAG_NO_CLEAR;
    default:
      return Notification.FLAG_SHOW_LIGHTS;
    }
  }

  /**
   * Loads remote details first when detailUrl is set and not yet loaded, and stops if that load
   * fails. A popupType of 0 or more routes the message to a popup broadcast after its image
   * downloads; otherwise the large image is fetched and the notification shown. A failed download
   * means nothing is shown.
   */
  public static void handleMessage(Context context, PushMessage message)
  {
    PushMessage target;
    if ((!StringUtils.isEmpty(message.detailUrl)) && (!message.detailLoaded))
    {
      PushMessage loaded = PushMessage.loadDetails(context, message);
      if (loaded == null)
      {
        Logger.warnWithTrace();
        target = null;
      }
      else
      {
        // The flag is set on the loaded copy, while the steps below keep working on the message
        // passed in.
        loaded.detailLoaded = true;
        target = message;
      }
    }
    else
    {
      target = message;
    }
    if (target != null)
    {
      if (message.popupType >= 0)
      {
        if (downloadPopupImage(context, message) != null)
        {
          Intent intent = new Intent();
          intent.setAction(STRINGS[40]);
          intent.putExtra(STRINGS[9], message);
          context.sendBroadcast(intent);
          return;
        }
      }
      else if (downloadLargeImage(context, message) != null)
      {
        showNotification(context, message, false, false);
        return;
      }
    }
  }

  /**
   * Returns the message unchanged when there is no large image URL or it was already loaded, so
   * showNotification still runs. It returns null on a failed download, an unsafe path or a failed
   * save. On success it records the saved path and marks the image loaded, so a second call does
   * not download it again.
   */
  private static PushMessage downloadLargeImage(Context context, PushMessage message)
  {
    if ((!StringUtils.isEmpty(message.largeImageUrl)) && (!message.largeImageLoaded))
    {
      Logger.info();
      byte[] data = HttpClient.download(message.largeImageUrl, 5, 5000L, 4);
      if (data != null)
      {
        try
        {
          int lastIndex = message.largeImageUrl.lastIndexOf("");
          String fileName = message.largeImageUrl.substring(lastIndex + 1);
          String dir = StorageUtil.getMessageDir(context, message.messageId);
          String path = dir + fileName;
          // The file name comes from the URL, so the resolved path is checked to stay inside the
          // message directory before anything is written.
          if (isInsideDir(dir, path) && FileUtil.saveFile(path, data, context))
          {
            message.largeImagePath = path;
            message.largeImageLoaded = true;
            new StringBuilder(STRINGS[1]).append(path).toString();
            Logger.debug();
            return message;
          }
          Logger.warnWithTrace();
          return null;
        }
        catch (Exception e)
        {
          Logger.error();
          return null;
        }
      }
      new StringBuilder(STRINGS[38]).append(message.largeImageUrl).toString();
      Logger.warn();
      message = null;
    }
    return message;
  }

  /**
   * Works like downloadLargeImage but keeps no loaded flag, so each call with a popup URL
   * downloads the image again. With no URL the message is returned unchanged.
   */
  private static PushMessage downloadPopupImage(Context context, PushMessage message)
  {
    if (!StringUtils.isEmpty(message.popupImageUrl))
    {
      Logger.info();
      byte[] data = HttpClient.download(message.popupImageUrl, 5, 5000L, 4);
      if (data != null)
      {
        try
        {
          int lastIndex = message.popupImageUrl.lastIndexOf("");
          String fileName = message.popupImageUrl.substring(lastIndex + 1);
          String dir = StorageUtil.getMessageDir(context, message.messageId);
          String path = dir + fileName;
          if (isInsideDir(dir, path) && FileUtil.saveFile(path, data, context))
          {
            message.popupImagePath = path;
            new StringBuilder(STRINGS[1]).append(path).toString();
            Logger.debug();
            return message;
          }
          Logger.warnWithTrace();
          return null;
        }
        catch (Exception e)
        {
          Logger.error();
          return null;
        }
      }
      new StringBuilder(STRINGS[0]).append(message.popupImagePath).toString();
      Logger.warn();
      message = null;
    }
    return message;
  }
}
