/*
 * Holds one account's calendar events as a sorted list inside a LiveData for the UI, and mirrors
 * the current month of that list to disk when the visitor is an admin. The merge and removal
 * methods change the list under the eventsForRead monitor. Incoming events replace cached ones
 * with the same unique value, then the list is re-sorted by order time and title and posted.
 * checkToUpdateCache then starts a thread that writes a filtered snapshot through
 * CalSimpleEventDiskCacheProvider, one writer at a time via diskWriteLock. Time-range methods
 * remove or replace the events whose order time falls inside a range, and cacheInitial records
 * whether data has been put since creation or release.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.module.Execute;
import cn.com.talletia.zmail.lib.calendar.module.calcache.CalSimpleEventDiskCacheProvider;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CalEventMonthCache
{
    static final String TAG = "MonthSync";
    /**
     * The list inside is changed in place and re-posted, and this LiveData object also serves as
     * the lock for those changes.
     */
    MutableLiveData<List<IEvent>> eventsForRead = new MutableLiveData<>(new ArrayList<>());
    /**
     * False until a put or replace, and set back to false by cacheRelease; it is read through
     * isCacheInitalDataFirst().
     */
    boolean cacheInitial = false;

    /**
     * Null events sort first. Equal order times fall back to title order only when both titles are
     * non-empty, so for two events at the same time titled Budget and Review, Budget comes first.
     * An empty title gives a tie, and Collections.sort is stable, so a tie keeps the earlier
     * order.
     */
    final static Comparator<IEvent> EVENT_COMPARATOR = new Comparator<IEvent>() {
        @Override
        public int compare(IEvent o1, IEvent o2) {
            if (o1 == null && o2 == null){
                return 0;
            }else if (o1 == null){
                return -1;
            }else if (o2 == null){
                return 1;
            }

            int result = DateFormatUtil.compareTo(o1.getOrderTimeValue(), o2.getOrderTimeValue(), "yyyy-MM-dd HH:mm:ss");
            if (result == 0 &&!TextUtils.isEmpty(o1.getTitle()) && !TextUtils.isEmpty(o2.getTitle())){
                return o1.getTitle().compareTo(o2.getTitle());
            }

            return result;
        }
    };

    String visitType;
    private String accountNo;
    /**
     * Serializes disk writes, so the threads started by checkToUpdateCache write one snapshot at a
     * time.
     */
    private final Object diskWriteLock = new Object();

    public CalEventMonthCache(String accountNo){
        this.accountNo = accountNo;
    }

    /**
     * 读取当前账号的访问类型
     */
    public String getVisitType(){
        // The visit type is looked up once and kept. While the account cannot be found it stays
        // null, and the lookup is repeated on every call.
        if (!TextUtils.isEmpty(visitType)){
            return visitType;
        }

        CalendarAccount account =  EMailAccountProvider.of(CalUtils.getRoleAccountNo(EMailAccountProvider.currMainAccount()), this.accountNo, null);
        if (account != null){
            visitType = account.getRole().visitType();
        }
        LogTools.d(TAG, "MonthSync-collectSort(%s-%s) getAccount => %s , visitType: %s", CalUtils.getRoleAccountNo(EMailAccountProvider.currMainAccount()), accountNo, account != null, visitType);
        return visitType;
    }
    /**
     * Clears the list in place without posting, so observers see the empty list only after the
     * next post. The disk copy is not touched.
     */
    void cacheRelease(){
        this.cacheInitial = false;
        synchronized (eventsForRead){
            this.eventsForRead.getValue().clear();
        }

        LogTools.trackW(18, TAG, "cacheRelease： " + accountNo +" ," + isCacheInitalDataFirst());
    }

    void cachePut(IEvent event) {
        this.cacheInitial = true;

        LogTools.w(TAG, "cacheInitial： %s, isInitial: %s::: %s ", accountNo, isCacheInitalDataFirst(), event.getTitle());

        // The merge runs on ThreadUtil's executor, so the event may not be in the list yet when
        // cachePut returns.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                cacheToRead(event); // 加入到页面显示
            }
        });
    }

    <T extends IEvent> void cachePutInLine(List<T> data) {
        // Unlike the cachePut overloads, this merges on the calling thread, and it leaves
        // cacheInitial unchanged for an empty or null list.
        if (data == null || data.isEmpty()){
            return;
        }

        this.cacheInitial = true;

        LogTools.i(TAG, "cacheInitial： " + accountNo +" ," + isCacheInitalDataFirst());
        cacheToRead(data); // 加入到页面显示
    }

    <T extends IEvent> void cachePut(List<T> data) {
        // The flag is set even for a null or empty list, though nothing is then scheduled.
        this.cacheInitial = true;

        LogTools.w(TAG, "cacheInitial： " + accountNo +" ," + isCacheInitalDataFirst());
        if (data != null && !data.isEmpty()) {
            ThreadUtil.executeRunnable(new Runnable() {
                @Override
                public void run() {
                    cacheToRead(data); // 加入到页面显示
                }
            });
        }
    }

    <T extends IEvent> void cacheToRead(T data){
        // At most one earlier copy is removed first, namely the first match from cacheDuplicate.
        // Replacing an event therefore posts and schedules a disk write twice: once in
        // cacheDuplicateAndRemove and once in collectSort.
        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            List<IEvent> cache = eventsForRead.getValue();
            int lastSize = cache.size();

            boolean existData = cacheDuplicateAndRemove(data);
            cache.add(data);

            collectSort(cache);
            LogTools.i(TAG, "cachePut(%s) eventsForRead(%s) exists: %s, %d => %d", this.accountNo, data.getUniqueValue(), existData, lastSize, cache.size());
        }
    }

    /**
     * Callers hold the eventsForRead monitor. postValue hands over the same list object, so
     * observers also see later in-place changes.
     */
    private void collectSort(List<IEvent> cache)
    {
        Collections.sort(cache, EVENT_COMPARATOR);

        this.eventsForRead.postValue(cache);
        // 4- 数据预存，只做日信息的缓存
        checkToUpdateCache();
    }

    /**
     * Each qualifying change starts its own thread. The visit type is compared with Role.Admin's,
     * and a null visit type skips the write.
     */
    private void checkToUpdateCache()
    {
        LogTools.d(TAG, "MonthSync-collectSort(%s) visitType => %s", accountNo, getVisitType());
        // 非管理员角色权限，不做缓存写入操作
        if (!Role.Admin.visitType().equals(getVisitType())){
            return;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The list is copied before filtering. The copy is taken on this new thread,
                // under the eventsForRead lock.
                synchronized (diskWriteLock) {
                List<IEvent> snapshot;
                synchronized (eventsForRead) {
                    snapshot = new ArrayList<>(eventsForRead.getValue());
                }
                List<IEvent> events = filterWithLimit(snapshot);
                // 添加到缓存时，只保存本月的日程
                LogTools.w(TAG, "MonthSync-collectSort putEvents2Cache， acc = %s, %d", accountNo, events.size());
                new CalSimpleEventDiskCacheProvider(accountNo).putEvents2Cache(events);
                }
            }
        }).start();
    }

    <T extends IEvent> void cacheToRead(List<T> data){
        // The monitor is held for the whole merge, so the dedupe, add and sort happen as one step
        // for other locked readers.
        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            _cacheToRead(eventsForRead.getValue(), data);
        }
    }

    <T extends IEvent> void _cacheToRead(List<IEvent> cache, List<T> data) {
        // The caller must hold the eventsForRead monitor. Cached events whose unique value equals
        // one in data are dropped, then all of data is appended, sorted and posted. For example,
        // cache A, B and data B2, C, where B2 shares B's unique value, give A, B2, C after
        // sorting. Duplicates inside data itself are kept.
        int lastSize = cache.size();
        // 首先去重
        if (!cache.isEmpty()){
            List<String> cacheIds = new ArrayList<>(data.size());
            for (T datum : data) {
                cacheIds.add(datum.getUniqueValue());
            }

            List<IEvent> cacheRemoved = new ArrayList<>();
            for (IEvent cacheDatum : cache) {
                if (cacheIds.contains(cacheDatum.getUniqueValue())){
                    cacheRemoved.add(cacheDatum);
                }
            }
            // Both size figures in this log are taken before removeAll runs.
            LogTools.i(TAG, "cacheToRead(%s) remove duplicate(%d = %d): %d => %d ==== %s", this.accountNo, cacheIds.size(), cacheRemoved.size(),lastSize, cache.size(), JsonUtil.toJson(cacheIds));
            cache.removeAll(cacheRemoved);
        }

        cache.addAll(data);

        LogTools.i(TAG, "cacheToRead(%s) eventsForRead(%d): %d => %d", this.accountNo, data.size(), lastSize, cache.size());

        collectSort(cache);
    }

    /**
     * Keeps only events whose order time lies in the current server-calendar month, from the first
     * day at 00:00:00 to the last day at 23:59:59. getActualMaximum gives the month's real length,
     * for example 28 in a non-leap February and 31 in July.
     */
    private List<IEvent> filterWithLimit(List<IEvent> list){
        List<IEvent> result = new ArrayList<>();

        Calendar currCalendar = TimeZoneUtil.getServerCalendar();
        currCalendar.set(currCalendar.get(Calendar.YEAR),currCalendar.get(Calendar.MONTH),1,0,0,0);
        String minTime = DateFormatUtil.getDateTime(currCalendar);
        // Year and month are read back from the calendar that was just set to the 1st, so the
        // upper bound stays in the same month.
        currCalendar.set(currCalendar.get(Calendar.YEAR),currCalendar.get(Calendar.MONTH),currCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),23,59,59);
        String maxTime = DateFormatUtil.getDateTime(currCalendar);

        for (IEvent event : list) {
            // 2 - 删除在目标时间之前的事件
            String startTime = event.getOrderTimeValue();

            LogTools.d(TAG, "MonthSync-putEvents2Cache filterWithLimit: (%s,%s) : %s == %s, %s", minTime, maxTime, startTime, DateFormatUtil.isBefore(minTime, event.getOrderTimeValue()), !DateFormatUtil.isBefore(maxTime, startTime));
            // 删除2 - 在目标时间之前的事件
            if (DateFormatUtil.isBefore(minTime, startTime)  // 当前时间在startTimeValue之前 --> 保留
                && !DateFormatUtil.isBefore(maxTime, startTime) // 且startTimeValue在目标时间之前 --> 保留， 否则删除
            )
            {
                result.add(event);
            }
        }

        return result;
    }

    /**
     * Reads the list without taking the monitor; cacheToRead calls it while already holding it. A
     * cached event matches when its unique value is contained in data's unique value, and the
     * first such event is returned.
     */
    public IEvent cacheDuplicate(IEvent data) {
        List<IEvent> cache = eventsForRead.getValue();

        if (cache != null){
            String cacheId = data.getUniqueValue();
            int cacheSize = cache.size();
            for (int i = 0; i < cacheSize; i++) {
                IEvent cacheDatum = cache.get(i);

                if (cacheId.contains(cacheDatum.getUniqueValue())){
                    return cacheDatum;
                }
            }
        }

        return  null;
    }

    /**
     * Events whose unique value exactly equals a given id are removed in one removeAll. The return
     * value is the count removed, and it is 0 for null, empty or unmatched input. Only a non-zero
     * result posts and schedules a disk write.
     */
    public int cacheEventRemoveByEventId(List<String> eventIds)
    {

        LogTools.i(TAG, "cacheEventRemoveByEventId（%s）: %s ", this.accountNo, eventIds);
        if (eventIds == null || eventIds.isEmpty()){
            return 0;
        }

        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            List<IEvent> cache = eventsForRead.getValue();
            List<IEvent> cacheRemove = new ArrayList<>();
            if (!cache.isEmpty()){
                int cacheSize = cache.size();
                for (int i = 0; i < cacheSize; i++) {
                    IEvent cacheDatum = cache.get(i);

                    if (eventIds.contains(cacheDatum.getUniqueValue())){
                        cacheRemove.add(cacheDatum);
                    }
                }
            }

            if (!cacheRemove.isEmpty()){
                cache.removeAll(cacheRemove);
                this.eventsForRead.postValue(cache);// 线程访问

                // 4- 数据预存，只做日信息的缓存
                checkToUpdateCache();

                LogTools.i(TAG, "cacheEventRemoveByEventId(%s) result: %d ", this.accountNo, cacheRemove.size());
                return cacheRemove.size();
            }
        }

        return 0;
    }

    /**
     * Returns true whenever cacheDuplicate finds a match. The post and the disk write happen
     * before the caller adds the new event.
     */
    public boolean cacheDuplicateAndRemove(IEvent data)
    {
        IEvent cacheDuplicate = cacheDuplicate(data);
        if (cacheDuplicate != null){
            List<IEvent> cache = eventsForRead.getValue();
            boolean remove = cache.remove(cacheDuplicate);

            eventsForRead.postValue(cache);
            // 4- 数据预存，只做日信息的缓存
            checkToUpdateCache();

            Log.i(TAG, "cacheDuplicateAndRemove: "+ remove + " , " + data.getTitle()+" ," + data.getUniqueValue() );
            return true;
        }
        return  false;
    }

    /**
     * Returns the LiveData itself, so callers can post to it as well as observe it.
     */
    public MutableLiveData<List<IEvent>> getReadOnlyCacheLiveData()
    {
        return eventsForRead;
    }

    /**
     * Returns the backing list, not a copy, so it changes as the cache merges and removes events.
     */
    public List<IEvent> getReadOnlyCache(){
        return eventsForRead.getValue();
    }

    /**
     * Only the first event with this unique value is changed, and only invitationStatus is
     * applied. Nothing is posted when no event matches.
     */
    public void setStateInCacheByEventId(String eventId, String invitationStatus, String invitationReject)
    {
        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            List<IEvent> cache = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + cache.size());

            boolean b = false;
            for (IEvent iEvent : cache) {
                if (eventId.equals(iEvent.getUniqueValue())){
                    b = true;
                    iEvent.updateInviteStatus(invitationStatus);
                    break;
                }
            }

            if (b){
                this.eventsForRead.postValue(cache);// 线程访问
                // 4- 数据预存，只做日信息的缓存
                checkToUpdateCache();
            }
        }
    }

    /**
     * Uses the same lookup as setStateInCacheByEventId, but the change is whatever execute does,
     * and it runs under the monitor.
     */
    public void executeCacheByEventId(String eventId, Execute execute)
    {
        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            List<IEvent> cache = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + cache.size());

            boolean b = false;
            for (IEvent iEvent : cache) {
                if (eventId.equals(iEvent.getUniqueValue())){
                    b = true;
                    execute.exec(iEvent);
                    break;
                }
            }

            if (b){
                this.eventsForRead.postValue(cache);// 线程访问
                // 4- 数据预存，只做日信息的缓存
                checkToUpdateCache();
            }
        }
    }

    /**
     * Stops at the first event that find accepts. When none matches, nothing is posted or written.
     */
    public void executeCache(Execute.ExecuteByFind<IEvent> find)
    {
        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            List<IEvent> cache = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + cache.size());

            for (IEvent iEvent : cache) {
                if (find.find(iEvent)){
                    find.exec(iEvent);

                    this.eventsForRead.postValue(cache);// 线程访问

                    // 4- 数据预存，只做日信息的缓存
                    checkToUpdateCache();
                    return;
                }
            }
        }
    }

    /**
     * True until data has been put or replaced since creation or the last cacheRelease.
     */
    public boolean isCacheInitalDataFirst(){
        return !this.cacheInitial;
    }

    public static List<IEvent> getReadOnlyCache(String accountNo)
    {
        CalEventMonthCache eventCache = CalEventMonthProvider.getEventCache(accountNo);
        return eventCache.getReadOnlyCache();
    }

    /**
     * Matches on either the unique value or the ID, so callers may pass either one. A null id
     * returns null without locking.
     */
    public IEvent getReadOnlyCacheByEventId(String eventId)
    {
        if (eventId != null && this.eventsForRead != null){
            LogTools.w(TAG, "SimpleEvent getReadCacheByEventId(%s) ", eventId);
            synchronized (eventsForRead){
            List<IEvent> calendarEvents = this.eventsForRead.getValue();
            for (IEvent iEvent : calendarEvents) {
                // 按唯一值或 ID 匹配本地缓存
                if (eventId.equals(iEvent.getUniqueValue()) || eventId.equals(iEvent.getID())){
                    return iEvent;
                }
            }
            }
        }
        return  null;
    }

    /**
     * Leaves the list unchanged and posts nothing. It only schedules a disk write when at least
     * one reminder's EID equals a cached unique value. A later reminder with the same EID replaces
     * the earlier one in the map.
     */
    public void cacheRemindUpdate(List<CALRemindInfo> calRemindInfos)
    {
        HashMap<String, CALRemindInfo> remindMap = new HashMap<>(calRemindInfos.size());
        for (CALRemindInfo calRemindInfo : calRemindInfos) {
            remindMap.put(calRemindInfo.getEID(), calRemindInfo);
        }

        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            List<IEvent> cache = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + calRemindInfos.size());

            boolean b = false;
            for (IEvent iEvent : cache) {
                if (remindMap.containsKey(iEvent.getUniqueValue())){
                    b = true;
                    break;
                }
            }

            if (b){
                // 4- 数据预存，只做日信息的缓存
                checkToUpdateCache();
            }
        }
    }

    /**
     * Removes the events whose order time is within the range, both ends included. A copy of the
     * list is trimmed down to those events and then removed from the cache. For 09:00 to 10:00,
     * events at 09:00 and 09:30 go and one at 11:00 stays. No disk write is scheduled here.
     */
    public void removeCacheWithTimeArea(String startTime, String endTime)
    {
        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            List<IEvent> cache = eventsForRead.getValue();
            List<IEvent> cacheRemove = new ArrayList<>(cache);
            LogTools.i(TAG, "removeCacheWithTimeArea(%d)：%s -- %s ", cache.size(), startTime, endTime);

            long fStartTime = DateFormatUtil.getLongTime(startTime);
            long fEndTimeTime = DateFormatUtil.getLongTime(endTime);
            for (Iterator<IEvent> iterator = cacheRemove.iterator(); iterator.hasNext(); ) {
                IEvent iEvent = iterator.next();

                String orderTimeValue = iEvent.getOrderTimeValue();
                long fTime = DateFormatUtil.getLongTime(orderTimeValue);
                if (!(fStartTime <= fTime && fEndTimeTime >= fTime)){
                    iterator.remove();
                }
            }

            if (!cacheRemove.isEmpty()){
                cache.removeAll(cacheRemove);
                this.eventsForRead.postValue(cache);
            }
            LogTools.i(TAG, "removeCacheWithTimeArea(%d+%d) completed：%s -- %s ", cacheRemove.size(), cache.size(), startTime, endTime);

        }
    }

    /**
     * Removes in-range events as removeCacheWithTimeArea does, then merges eventForDatas through
     * _cacheToRead, which dedupes, sorts, posts and schedules a disk write. When there is only
     * removal, the list is posted without a disk write. When nothing is removed and no data is
     * given, nothing is posted.
     */
    public void replaceCacheWithTimeArea(String startTime, String endTime, List<IEvent> eventForDatas)
    {
        synchronized (eventsForRead){ // 同步的时候，直接返回处理的结果
            // Set even when eventForDatas is empty, so an empty replacement still marks the cache
            // as filled.
            this.cacheInitial = true;

            List<IEvent> cache = eventsForRead.getValue();

            List<IEvent> cacheRemove = new ArrayList<>(cache);
            LogTools.i(TAG, "removeCacheWithTimeArea(%d)：%s -- %s ", cache.size(), startTime, endTime);

            long fStartTime = DateFormatUtil.getLongTime(startTime);
            long fEndTimeTime = DateFormatUtil.getLongTime(endTime);
            for (Iterator<IEvent> iterator = cacheRemove.iterator(); iterator.hasNext(); ) {
                IEvent iEvent = iterator.next();

                String orderTimeValue = iEvent.getOrderTimeValue();
                long fTime = DateFormatUtil.getLongTime(orderTimeValue);
                if (!(fStartTime <= fTime && fEndTimeTime >= fTime)){
                    iterator.remove();
                }
            }

            // 再将对应时间数据信息添加进来
            if (!cacheRemove.isEmpty()) {
                cache.removeAll(cacheRemove); // 修改Cache
                if (!eventForDatas.isEmpty()){
                    _cacheToRead(cache, eventForDatas);
                }else {
                    this.eventsForRead.postValue(cache); // 改变Cache
                }
            }else{
                if (!eventForDatas.isEmpty()){
                    _cacheToRead(cache, eventForDatas);
                }
            }
            LogTools.i(TAG, "removeCacheWithTimeArea(%d+%d) completed：%s -- %s ", cacheRemove.size(), cache.size(), startTime, endTime);
        }
    }
}
