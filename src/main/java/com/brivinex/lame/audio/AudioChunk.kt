/*
 * Holds one captured PCM buffer and the sample count its read returned.
 */
package com.brivinex.lame.audio

class AudioChunk(var rawData: ShortArray, var readSize: Int)
