package cn.com.talletia.router.faceauth

/** Receives the result of a face login permission check; no module in the tree implements it. */
interface FaceAuthNewCallback
