package cn.com.talletia.router.app.event

/** Posted on the EventBus when the bottom drawer guide has moved on or ended. */
class BottomDrawerGuideEvent
