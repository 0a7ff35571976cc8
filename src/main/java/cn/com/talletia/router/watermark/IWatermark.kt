package cn.com.talletia.router.watermark

/** Marks an activity that shows the watermark (see ActivityLifecycleHelper). */
interface IWatermark
