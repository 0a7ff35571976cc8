package cn.com.talletia.commons.datetime

/** Changes a Moment in place; no caller changes one yet. */
class Editor(val moment: Moment)
