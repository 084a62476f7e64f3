// Stand-in for Fast Android Networking's parser factory type, taken by AndroidNetworking.setParserFactory.
package com.androidnetworking.interfaces;

public interface ParserFactory {
}
