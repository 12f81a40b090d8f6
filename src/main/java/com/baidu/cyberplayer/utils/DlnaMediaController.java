/*
 * Controls DLNA/UPnP devices found by the base controller: it picks media servers and renderers by
 * device type, browses a server's ContentDirectory into parsed XML and DIDL trees, and drives
 * AVTransport, RenderingControl and ConnectionManager actions on renderers. Each action call
 * follows the same path: look the service up by its URN, fetch the action by name, set its
 * arguments, invoke it, and on failure report the device's error code and message to the optional
 * error listener or throw. Some state persists between calls. getPositionInfo fills the track
 * fields that the three getters return, and getProtocolInfo stores the sink list that
 * setAVTransportUri later checks. Those getters therefore only hold data once getPositionInfo has
 * succeeded.
 */
package com.baidu.cyberplayer.utils;

import com.baidu.cyberplayer.dlna.AVMetaData;
import com.baidu.cyberplayer.dlna.DLNAErrorListener;
import com.baidu.cyberplayer.dlna.DLNAException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Uses the inherited getDevices, getDevice and checkService, and overrides hasRequiredService so
 * that only renderers with AVTransport and servers with ContentDirectory are accepted.
 */
public class DlnaMediaController extends DlnaBaseController {
    /**
     * Written only by getPositionInfo from the TrackURI argument; null until that call first
     * succeeds.
     */
    private String trackUri;
    /**
     * Written only by getPositionInfo from TrackDuration, in whatever string form the renderer
     * returns.
     */
    private String trackDuration;
    /**
     * The title taken from the DIDL item in the renderer's TrackMetaData, or "" when the metadata
     * is missing, "NOT_IMPLEMENTED" or unparseable.
     */
    private String trackMetaData;
    /**
     * Sink protocol list from the last getProtocolInfo call; while it is null, setAVTransportUri
     * does no protocol filtering on its metadata path.
     */
    private String sink;
    /**
     * Holds the RelTime reported by the renderer, or AbsTime when RelTime came back as
     * NOT_IMPLEMENTED.
     */
    private String relTime; // Relative time;
    /**
     * Optional; while null, failed void-style actions are signalled only by their false return
     * value and nothing is printed for them.
     */
    private DLNAErrorListener errorListener = null;

    /**
     * Builds a fresh list each call, in the order getDevices returns them; the result is empty,
     * not null, when nothing matches.
     */
    private DlnaDeviceList filterDevicesByType(String deviceType) {
        DlnaDeviceList devices = new DlnaDeviceList();
        DlnaDeviceList allDevices = getDevices();
        DlnaDevice dev = null;
        int size = allDevices.size();

        for (int i = 0; i < size; i++) {
            dev = allDevices.get(i);

            if (dev.isOfType(deviceType)) {
                devices.add(dev);
            }
        }

        return devices;
    }

    /**
     * Returns the list of MediaServers found so far.
     */
    public DlnaDeviceList getMediaServers() {
        return filterDevicesByType("urn:schemas-upnp-org:device:MediaServer:1");
    }

    /**
     * Returns the list of MediaRenderers found so far.
     */
    public DlnaDeviceList getMediaRenderers() {
        return filterDevicesByType("urn:schemas-upnp-org:device:MediaRenderer:1");
    }

    /**
     * Returns the media server with the given UDN.
     */
    public DlnaDevice getMediaServer(String udn) {
        // Returns null both when no device has this UDN and when the device found is not a media
        // server.
        DlnaDevice dev = getDevice(udn);
        if (dev != null && dev.isOfType("urn:schemas-upnp-org:device:MediaServer:1")) {
            return dev;
        }

        return null;
    }

    /**
     * Returns the media renderer with the given UDN.
     */
    public DlnaDevice getMediaRenderer(String udn) {
        // Same as getMediaServer but accepts only MediaRenderer devices; null covers both an
        // unknown UDN and a wrong type.
        DlnaDevice dev = getDevice(udn);
        if (dev != null && dev.isOfType("urn:schemas-upnp-org:device:MediaRenderer:1")) {
            return dev;
        }

        return null;
    }

    /**
     * Sends a content directory Browse request to the given server.
     */
    public XmlElement browse(DlnaDevice server, String objectId, String browseFlag, String filter,
            int startingIndex, int requestedCount, String sortCriteria) {
        // Traces every browse to standard output, including the retries made below.
        System.out.println("browse " + objectId + ", " + browseFlag + ", " + startingIndex + ", "
                + requestedCount);
        XmlElement result = null;

        // A null server, a missing ContentDirectory service or a missing Browse action all leave
        // result null, so callers see the same null as for a failed request.
        if (server != null) {
            DlnaService contentDirService =
                    server.getService("urn:schemas-upnp-org:service:ContentDirectory:1");

            if (contentDirService != null) {
                DlnaAction action = contentDirService.getAction("Browse");

                if (action != null) {

                    BrowseRequest bRequest = new BrowseRequest(action);
                    bRequest.setObjectId(objectId);
                    bRequest.setBrowseFlag(browseFlag);
                    bRequest.setStartingIndex(startingIndex);
                    bRequest.setRequestedCount(requestedCount);
                    bRequest.setFilter(filter);
                    bRequest.setSortCriteria(sortCriteria);

                    // A RequestedCount of 0 asks for all entries, but when the reply's
                    // TotalMatches is 0 the request is sent again on the same object with an
                    // explicit count. Example: 25 entries returned with TotalMatches 0 leads to a
                    // second request for 25. If nothing was returned either, the second request
                    // asks for 9999. A nonzero TotalMatches keeps the first reply.
                    if (bRequest.execute()) {
                        if (requestedCount == 0) {
                            int totalmatches = bRequest.getTotalMatches();
                            int numreturned = bRequest.getNumberReturned();
                            if (totalmatches == 0) {
                                if (numreturned > 0) {
                                    bRequest.setRequestedCount(numreturned);
                                    // If the retry fails, null is returned rather than the first
                                    // reply, because the request's arguments have been
                                    // overwritten.
                                    if (!bRequest.execute()) {
                                        return result;
                                    }
                                } else {
                                    bRequest.setRequestedCount(9999);
                                    if (!bRequest.execute()) {
                                        return result;
                                    }
                                }
                            }
                        }

                        // The Result argument carries the DIDL-Lite document as escaped text, so
                        // it is unescaped before parsing.
                        DlnaArgument arg = bRequest.getArgument("Result");

                        if (arg != null) {
                            String svalue = arg.getValue();
                            svalue = XmlUtils2.unescape(svalue);

                            if (svalue != null) {
                                XmlParser parser = XmlParserFactory.createParser();

                                // A parse failure is only logged, so malformed DIDL also yields
                                // null.
                                try {
                                    result = parser.parse(svalue);
                                } catch (XmlParseException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Depth-first search for the first container whose title equals the given one exactly,
     * case-sensitively. Items are skipped and only containers are descended. Each level costs one
     * full browse. The search stops at depth 3, so a call with depth 0 looks at the root's
     * children and two further levels below them. Null means no match, or a browse failure
     * anywhere on the path.
     */
    public String findObjectIdByTitleDepth(DlnaDevice server, String rootObjectID, String title,
            int depth) {

        if ((depth) >= 3) {
            return null;
        }

        XmlElement elem = browseChildren(server, rootObjectID, "*", 0, 0, "");
        if (elem == null) {
            return null;
        }

        DidlResultList didl = new DidlResultList(elem);

        int count = didl.size();

        for (int ii = 0; ii < count; ++ii) {
            DidlContainer c = null;
            XmlElement child = didl.get(ii);

            if (DidlContainer.isContainerElement(child)) {
                c = new DidlContainer();
                c.parse(child);
                c.setParentId(rootObjectID);

                // A container is tested before its subtree and its subtree before its later
                // siblings. A deep match under an earlier sibling therefore wins over a shallower
                // match under a later one.
                if (c.getTitle().equals(title)) {
                    return c.getId();
                }

                String subIndex = findObjectIdByTitleDepth(server, c.getId(), title, depth + 1);

                if (subIndex != null) {
                    return subIndex;
                }

            } else {
                continue;
            }
        }

        return null;
    }

    /**
     * Same title match as findObjectIdByTitleDepth, but only among the direct child containers of
     * rootObjectID, with no descent.
     */
    public String findObjectIdByTitle(DlnaDevice server, String rootObjectID, String title) {
        XmlElement elem = browseChildren(server, rootObjectID, "*", 0, 0, "");
        if (elem == null) {
            return null;
        }

        DidlResultList didl = new DidlResultList(elem);

        int count = didl.size();

        for (int ii = 0; ii < count; ++ii) {
            DidlContainer c = null;
            XmlElement child = didl.get(ii);

            if (DidlContainer.isContainerElement(child)) {
                c = new DidlContainer();
                c.parse(child);
                c.setParentId(rootObjectID);

                if (c.getTitle().equals(title)) {
                    return c.getId();
                }
            } else {
                continue;
            }
        }

        return null;
    }

    /**
     * Sends a content directory Browse Metadata request.
     */
    public XmlElement browseMetadata(DlnaDevice server, String objectId, String filter,
            int startingIndex, int requestedCount, String sortCriteria) {
        // BrowseMetadata returns the object itself, not its children, which is why buildTree
        // parses the reply into the dummy root.
        return browse(server, objectId, "BrowseMetadata", filter, startingIndex,
                requestedCount, sortCriteria);
    }

    /**
     * Sends a content directory BrowseDirectChildren request.
     */
    public XmlElement browseChildren(DlnaDevice server, String objectId, String filter,
            int startingIndex, int requestedCount, String sortCriteria) {
        // Browses with BrowseDirectChildren; every tree and search method here goes through this
        // call.
        return browse(server, objectId, "BrowseDirectChildren", filter, startingIndex,
                requestedCount, sortCriteria);
    }

    //
    // Shortcut methods for creating tree structures.
    //

    /**
     * Returns a tree of objects from the given MediaServer. The returned DidlContainer is a "dummy"
     * node, whose children are the returned objects. You should cast the individual child objects
     * to their appropriate classes.
     */
    public DidlContainer buildTree(DlnaDevice server, String rootObjectId, String filter,
            int startingIndex, int requestedCount, String sortCriteria, boolean recurse,
            boolean includeRoot) {
        // The folder acts as the returned dummy node. With includeRoot its fields are filled from
        // the root's own metadata; otherwise it only collects children.
        DidlContainer result = new DidlFolder();

        // The root's metadata is requested with the same filter, paging and sort as the child
        // browse.
        if (includeRoot) {
            XmlElement elem = browseMetadata(server, rootObjectId, filter, startingIndex,
                    requestedCount, sortCriteria);
            if (elem != null) {
                result.parse(elem);
            }
        }

        // Recursion from here goes into populateTreeDepth with default browse parameters, so the
        // caller's filter and paging apply only to the first level.
        populateTree(result, server, rootObjectId, filter, startingIndex, requestedCount,
                sortCriteria, recurse);
        return result;
    }

    /**
     * Returns a tree of objects from the given MediaServer.
     */
    public DidlContainer buildTree(DlnaDevice server, String rootObjectId, boolean recurse,
            boolean includeRoot) {
        // Uses filter "*", start 0 and count 0, which browse treats as "fetch all". Descent is
        // capped at four levels by populateTreeDepth.
        DidlContainer result = new DidlFolder();

        if (includeRoot) {
            XmlElement elem = browseMetadata(server, rootObjectId, "*", 0, 0, "");
            if (elem != null) {
                result.parse(elem);
            }
        }

        populateTreeDepth(result, server, rootObjectId, recurse, 0);

        return result;
    }

    /**
     * Returns a tree of objects from the given MediaServer without its root. The returned
     * DidlContainer is a "dummy" node, whose children are the returned objects. You should cast
     * the individual child objects to their appropriate classes.
     */
    public DidlContainer buildTree(DlnaDevice server, String rootObjectId, boolean recurse) {
        return buildTree(server, rootObjectId, recurse, false);
    }
    
    /**
     * Makes one child browse with the caller's parameters and returns how many objects it added at
     * this level only; objects added by recursion are not counted. Elements that are neither
     * containers nor items are dropped. A null objectId or a failed browse returns 0 and leaves
     * target untouched.
     */
    public int populateTree(DidlContainer target, DlnaDevice server, String objectId,
            String filter, int startingIndex, int requestedCount, String sortCriteria,
            boolean recurse) {
        if (objectId == null) {
            return 0;
        }

        XmlElement elem =
                browseChildren(server, objectId, filter, startingIndex, requestedCount,
                        sortCriteria);
        if (elem == null) {
            return 0;
        }

        DidlResultList didl = new DidlResultList(elem);

        int count = didl.size();
        int counter = 0;
        for (int ii = 0; ii < count; ++ii) {
            DidlObject obj = null;
            XmlElement child = didl.get(ii);

            // The container test comes first, so an element matching both checks becomes a
            // container.
            if (DidlContainer.isContainerElement(child)) {
                obj = new DidlContainer();
            } else {
                if (DidlItem.isItemElement(child)) {
                    obj = new DidlItem();
                }
            }

            if (obj != null) {
                obj.parse(child);

                target.addChild(obj);
                // The parent id is the browsed object's id, so each child links back to the
                // container it was listed under.
                obj.setParentId(objectId);
                counter++;

                // Only containers that report a nonzero child count are expanded, and the
                // expansion restarts the depth count at 0 with filter "*" and all children.
                if (recurse && obj.isContainer()) {
                    DidlContainer c = (DidlContainer) obj;
                    if (c.getChildCount() > 0) {
                        populateTreeDepth(c, server, c.getId(), true, 0);
                    }
                }

            }
        }

        return counter;
    }

    /**
     * Recursively populates the given container with child objects. Includes only up to 4 levels of
     * child containers.
     */
    private int populateTreeDepth(DidlContainer target, DlnaDevice server, String objectId,
            boolean recurse, int currentDepth) {
        // Like populateTree but with a fixed full browse and a depth cap; the return value counts
        // only this level's direct children.
        if (objectId == null) {
            return 0;
        }

        // browse no more than four levels deep
        if (++currentDepth == 5) {
            return 0;
        }

        // With a starting depth of 0 the top call runs at depth 1 and its descendants at 2, 3 and
        // 4. A call that would run at 5 returns 0 before any browse.
        XmlElement elem = browseChildren(server, objectId, "*", 0, 0, "");
        if (elem == null) {
            return 0;
        }

        DidlResultList didl = new DidlResultList(elem);

        int count = didl.size();
        int counter = 0;
        for (int ii = 0; ii < count; ++ii) {
            DidlObject obj = null;
            XmlElement child = didl.get(ii);

            // Container and item detection mirrors populateTree: containers are tested first, and
            // unknown elements are skipped.
            if (DidlContainer.isContainerElement(child)) {
                obj = new DidlContainer();
            } else {
                if (DidlItem.isItemElement(child)) {
                    obj = new DidlItem();
                }
            }

            if (obj != null) {
                obj.parse(child);

                target.addChild(obj);
                obj.setParentId(objectId);
                counter++;

                if (recurse && obj.isContainer()) {
                    DidlContainer c = (DidlContainer) obj;
                    // For servers whose name contains the marker string checked here, containers
                    // are expanded even when they report a child count of 0. For all other servers
                    // a zero count stops the descent.
                    if (c.getChildCount() > 0
                            || server.getServerName().contains("XBMC")) {
                        populateTreeDepth(c, server, c.getId(), true, currentDepth);
                    }
                }

            }
        }

        return counter;
    }

    /**
     * Replaces any earlier listener; passing null turns failure reporting off.
     */
    public void setErrorListener(DLNAErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Sets the AVTransport URI on the given MediaRenderer.
     */
    public boolean setAVTransportUri(DlnaDevice renderer, String uri) {
        // Returns false without contacting anything when the renderer is null, the uri is null or
        // empty, or the service or action is missing.
        boolean result = false;

        if (renderer != null && uri != null && uri.length() > 0) {
            DlnaService avTransService =
                    renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");

            if (avTransService != null) {
                DlnaAction action = avTransService.getAction("SetAVTransportURI");

                if (action != null) {
                    // InstanceID 0 addresses the renderer's default transport. The metadata starts
                    // empty and is only replaced on the special path below.
                    action.setArgument("InstanceID", "0");
                    action.setArgument("CurrentURI", uri);
                    action.setArgument("CurrentURIMetaData", "");

                    // Renderers whose server name lacks the marker string get the bare URI with
                    // empty metadata. Matching renderers get a HEAD request to the URI to learn
                    // its Content-Type before DIDL metadata is built.
                    if (!renderer.getServerName().contains("Sony")) {
                        result = action.invoke();
                    } else {
                        DidlItem item = new DidlItem();
                        String mimeType = null;
                        try {
                            URL url = new URL(uri);
                            HttpURLConnection urlConnection = (HttpURLConnection) url
                                    .openConnection();
                            // The 2 s connect and read timeouts bound how long this call can block
                            // on the probe before falling back to the empty-metadata invoke.
                            urlConnection.setConnectTimeout(2000);
                            urlConnection.setReadTimeout(2000);
                            urlConnection.setRequestMethod("HEAD");
                            urlConnection.connect();
                            mimeType = urlConnection.getContentType();
                            if (mimeType != null) {
                                // Double quotes are stripped from the Content-Type so that the
                                // value fits inside the protocolInfo string.
                                mimeType = mimeType.replaceAll("\"", "");
                            }
                            urlConnection.disconnect();
                        } catch (MalformedURLException me) {
                            me.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Metadata is skipped when no type is known, or when a sink list is stored
                        // and does not contain the type as a substring. With sink still null, a
                        // known type always gets metadata.
                        if (mimeType == null || mimeType.length() == 0
                                || (sink != null && !sink.contains(mimeType))) {
                            result = action.invoke();
                        } else {
                            // Escaping happens after CurrentURI was set, so the renderer receives
                            // the raw URI and only the DIDL copy has "&" turned into "&amp;".
                            uri = uri.replaceAll("&", "&amp;");
                            // Example: a Content-Type of audio/mpeg gives
                            // "http-get:*:audio/mpeg:*" and the musicTrack class.
                            String protocolInfo = "http-get:*:" + mimeType + ":*";
                            // The checks run in order image, audio and then everything else, so
                            // any type that mentions neither becomes a movie.
                            if (mimeType.contains("image")) {
                                item.setUpnpClass("object.item.imageItem.photo");
                            } else if (mimeType.contains("audio")) {
                                item.setUpnpClass("object.item.audioItem.musicTrack");
                            } else {
                                item.setUpnpClass("object.item.videoItem.movie");
                            }
                            item.setResource(uri, protocolInfo);
                            DidlWriter writer = new DidlWriter();
                            writer.write(item);

                            // Overwrites the empty metadata set earlier, so the same action object
                            // carries the DIDL item on invoke.
                            action.setArgument("CurrentURIMetaData", writer.toString());
                            result = action.invoke();
                        }
                    }

                    // The error is printed and passed on only when a listener is registered; the
                    // return value reports failure either way.
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Unlike setAVTransportUri, this always sends DIDL metadata built from avMetaData, including
     * an optional second resource for the script. It returns false when avMetaData is null, the
     * video URL is null or empty, or the service or action is missing.
     */
    public boolean setAVTransportMedia(DlnaDevice renderer, AVMetaData avMetaData) {
        boolean result = false;
        if (renderer != null && avMetaData != null) {
            String videoURL = avMetaData.getVideoURL();
            String mimeType = avMetaData.getMimeType();
            String scriptURL = avMetaData.getScriptURL();

            if (videoURL != null && videoURL.length() > 0) {
                DlnaService avTransService =
                        renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");
                if (avTransService != null) {
                    DlnaAction action = avTransService.getAction("SetAVTransportURI");
                    if (action != null) {
                        action.setArgument("InstanceID", "0");
                        // CurrentURI gets the URL before any escaping; only the copy placed in the
                        // DIDL resource may be escaped.
                        action.setArgument("CurrentURI", videoURL);
                        DidlItem item = new DidlItem();
                        // Devices whose name contains the marker string get the URL and title
                        // unescaped. Every other device gets "&" replaced by "&amp;".
                        if (!renderer.getDeviceName().contains("DaPingMu")) {
                            videoURL = videoURL.replaceAll("&", "&amp;");
                        }
                        String protocolInfo;
                        if (mimeType != null && mimeType.length() > 0) {
                            protocolInfo = "http-get:*:" + mimeType + ":*";
                            if (mimeType.contains("image")) {
                                item.setUpnpClass("object.item.imageItem.photo");
                            } else if (mimeType.contains("audio")) {
                                item.setUpnpClass("object.item.audioItem.musicTrack");
                            } else {
                                item.setUpnpClass("object.item.videoItem.movie");
                            }
                        } else {
                            protocolInfo = "http-get:*:video/*:*";
                            item.setUpnpClass("object.item.videoItem.movie");
                        }
                        item.setResource(videoURL, protocolInfo);
                        // The title follows the same marker rule as the URL. With no title set,
                        // the item carries none.
                        if (avMetaData.getTitle() != null) {
                            if (!renderer.getDeviceName().contains("DaPingMu")) {
                                item.setTitle(avMetaData.getTitle().replaceAll("&", "&amp;"));
                            } else {
                                item.setTitle(avMetaData.getTitle());
                            }
                        }
                        // The script flag is always written, as "on" or "off".
                        item.setScriptState(avMetaData.getScriptOpened() ? "on" : "off");

                        // The script URL is always escaped, whatever the device name. It is added
                        // as an extra res element after the video resource, with protocolInfo
                        // built from the script MIME type or text/plain when none is set.
                        if (scriptURL != null && scriptURL.length() > 0) {
                            scriptURL = scriptURL.replaceAll("&", "&amp;");
                            DidlResource scriptResource = new DidlResource();
                            scriptResource.setTagName("res");
                            scriptResource.setValue(scriptURL);

                            String scriptMimeType = avMetaData.getScriptMimeType();

                            if (scriptMimeType != null && scriptMimeType.length() > 0) {
                                scriptResource.setAttribute("protocolInfo", "http-get:*:"
                                        + avMetaData.getScriptMimeType() + ":*");
                            } else {
                                scriptResource.setAttribute("protocolInfo", "http-get:*:"
                                        + "text/plain" + ":*");
                            }
                            item.addResource(scriptResource);

                        }

                        DidlWriter writer = new DidlWriter();
                        writer.write(item);

                        // The serialized DIDL item becomes the CurrentURIMetaData for this single
                        // invoke.
                        action.setArgument("CurrentURIMetaData", writer.toString());
                        result = action.invoke();
                        if (null != errorListener && false == result) {
                            DlnaError error = action.getError();
                            System.err.println("DLNA MediaController:: " + action.getName()
                                    + error.getErrorCode() + " " + error.getErrorMessage());
                            errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                        }
                    }
                }
            }

        }

        return result;
    }

    /**
     * Instructs the given MediaRenderer to begin playing.
     */
    public boolean play(DlnaDevice renderer) {
        // Returns false when the renderer, the AVTransport service or the Play action is missing,
        // as well as on a failed invoke.
        boolean result = false;
        if (renderer != null) {
            DlnaService avTransService =
                    renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");

            if (avTransService != null) {
                DlnaAction action = avTransService.getAction("Play");

                if (action != null) {
                    action.setArgument("InstanceID", "0");
                    // Speed "1" asks for normal playback speed.
                    action.setArgument("Speed", "1");
                    result = action.invoke();
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Instructs the given MediaRenderer to pause playback.
     */
    public boolean pause(DlnaDevice renderer) {
        // Same lookup and reporting pattern as play, with no arguments beyond InstanceID.
        boolean result = false;
        if (renderer != null) {
            DlnaService avTransService =
                    renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");

            if (avTransService != null) {
                DlnaAction action = avTransService.getAction("Pause");

                if (action != null) {
                    action.setArgument("InstanceID", "0");
                    result = action.invoke();
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Instructs the given MediaRenderer to stop playback.
     */
    public boolean stop(DlnaDevice renderer) {
        // Same pattern as pause, using the Stop action.
        boolean result = false;
        if (renderer != null) {
            DlnaService avTransService =
                    renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");

            if (avTransService != null) {
                DlnaAction action = avTransService.getAction("Stop");

                if (action != null) {
                    action.setArgument("InstanceID", "0");
                    result = action.invoke();
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Instructs the given MediaRenderer to seek to the given target time.
     */
    public boolean seek(DlnaDevice renderer, String timestamp) {
        // The timestamp is sent unchanged as Target. A null renderer or a missing service or
        // action returns false.
        boolean result = false;

        if (renderer != null) {
            DlnaService avTransService = renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");

            if (avTransService != null) {
                DlnaAction action = avTransService.getAction("Seek");
                if (action != null) {
                    action.setArgument("InstanceID", "0");
                    action.setArgument("Unit", "REL_TIME");
                    action.setArgument("Target", timestamp);
                    result = action.invoke();
                    // When REL_TIME fails with an error code that DlnaError classes as
                    // unsupported, the same Target is retried once with ABS_TIME. Any other error
                    // code gets no retry.
                    if (false == result) {
                        DlnaError error = action.getError();
                        if (DlnaError.isRelTimeUnsupported(error.getErrorCode())) {
                            action.setArgument("Unit", "ABS_TIME");
                            result = action.invoke();
                        }
                    }
                    // After a retry, the listener sees the error from the second attempt.
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reports the volume as a percentage of the Volume state variable's maximum. A missing
     * renderer, service or action throws NullPointerException, and a failed invoke throws
     * DLNAException after printing the error and notifying any listener. Example: maximum 30 and
     * CurrentVolume 15 give 50; integer division truncates, so 7 of 30 gives 23.
     */
    public int getVolume(DlnaDevice renderer) throws Exception {
        if (renderer == null) {
            throw new NullPointerException("Get Volume Failed!");
        }
        DlnaService rendererTrans =
                renderer.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rendererTrans == null) {
            throw new NullPointerException("Get Volume Failed!");
        }
        DlnaAction action = rendererTrans.getAction("GetVolume");

        if (action == null) {
            throw new NullPointerException("Get Volume Failed!");
        }

        action.setArgument("InstanceID", "0");
        action.setArgument("Channel", "Master");
        boolean result = action.invoke();

        if (false == result) {

            DlnaError error = action.getError();
            System.err.println("DLNA MediaController:: " + action.getName() + error.getErrorCode()
                    + " " + error.getErrorMessage());
            if (null != errorListener) {
                errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
            }
            throw new DLNAException("Action Failed");
        }
        // The scale comes from the service description's allowed range, not from the action reply.
        // The maximum is parsed as an int, so a non-numeric value throws NumberFormatException.
        DlnaStateVariable stateVarVol = rendererTrans.getStateVariable("Volume");
        int volMax = Integer.parseInt(stateVarVol.getRange().getMaximum());

        return action.getIntArgument("CurrentVolume") * 100 / volMax;

    }

    /**
     * Sends "on" or "off" to a SubSwitch action on RenderingControl; renderers without that action
     * return false and nothing is reported.
     */
    public boolean setSubtitleSwitch(DlnaDevice renderer, boolean isOn) {
        boolean result = false;
        if (renderer != null) {
            DlnaService rendererTrans =
                    renderer.getService("urn:schemas-upnp-org:service:RenderingControl:1");
            if (rendererTrans != null) {
                DlnaAction action = rendererTrans.getAction("SubSwitch");

                if (action != null) {
                    action.setArgument("InstanceID", "0");
                    action.setArgument("switch", isOn == true ? "on" : "off");
                    result = action.invoke();
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets the volume on the given MediaRenderer.
     */
    public boolean setVolume(DlnaDevice renderer, int percent) {
        // Maps a percentage onto the renderer's range as max * percent / 100 + min. Example: range
        // 0 to 30 and 50 percent send 15; the percent is used as given. Returns false if the
        // renderer, service or action is missing.
        boolean result = false;
        if (renderer != null) {
            DlnaService rendererTrans =
                    renderer.getService("urn:schemas-upnp-org:service:RenderingControl:1");
            if (rendererTrans != null) {

                DlnaAction action = rendererTrans.getAction("SetVolume");

                if (action != null) {
                    action.setArgument("InstanceID", "0");
                    action.setArgument("Channel", "Master");
                    // Both range bounds are parsed as ints from the Volume state variable before
                    // invoking, so a non-numeric bound throws NumberFormatException instead of
                    // returning false.
                    DlnaStateVariable stateVarVol = rendererTrans.getStateVariable("Volume");
                    int volMin = Integer.parseInt(stateVarVol.getRange().getMinimum());
                    int volMax = Integer.parseInt(stateVarVol.getRange().getMaximum());
                    int fixVolPercent = (volMax) * percent / 100;
                    action.setArgument("DesiredVolume", Integer.toString(fixVolPercent + volMin));
                    result = action.invoke();
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Exceptions follow getVolume: NullPointerException for missing pieces, DLNAException when the
     * invoke fails. Only the exact string "1" counts as muted; "0", "true" or anything else
     * returns false.
     */
    public boolean getMute(DlnaDevice renderer) throws Exception {
        if (renderer == null) {
            throw new NullPointerException("Get Mute Failed!");
        }
        DlnaService rendererTrans =
                renderer.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rendererTrans == null) {
            throw new NullPointerException("Get Mute Failed!");
        }
        DlnaAction action = rendererTrans.getAction("GetMute");

        if (action == null) {
            throw new NullPointerException("Get Mute Failed!");
        }

        action.setArgument("InstanceID", "0");
        action.setArgument("Channel", "Master");

        boolean result = action.invoke();

        if (false == result) {
            DlnaError error = action.getError();
            System.err.println("DLNA MediaController:: " + action.getName() + error.getErrorCode()
                    + " " + error.getErrorMessage());
            if (null != errorListener) {
                errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
            }

            throw new DLNAException("Action Failed");
        }

        String sMuteState = action.getStringArgument("CurrentMute");
        if (sMuteState.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setMute(DlnaDevice renderer, boolean isOn) {
        boolean result = false;
        if (renderer != null) {
            DlnaService rendererTrans =
                    renderer.getService("urn:schemas-upnp-org:service:RenderingControl:1");
            if (rendererTrans != null) {
                DlnaAction action = rendererTrans.getAction("SetMute");

                if (action != null) {
                    action.setArgument("InstanceID", "0");
                    action.setArgument("Channel", "Master");
                    // Mute is encoded as "1" and unmute as "0" on the Master channel.
                    action.setArgument("DesiredMute", isOn == true ? "1" : "0");
                    result = action.invoke();
                    if (null != errorListener && false == result) {
                        DlnaError error = action.getError();
                        System.err.println("DLNA MediaController:: " + action.getName()
                                + error.getErrorCode() + " " + error.getErrorMessage());
                        errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Throws a plain Exception when the renderer, service or action is missing or the invoke
     * fails, without printing or notifying the listener. On success it updates relTime,
     * trackDuration, trackUri and trackMetaData and returns the position string.
     */
    public String getPositionInfo(DlnaDevice renderer) throws Exception {
        if (renderer == null) {
            throw new Exception("Get Media Position Failed!");
        }
        DlnaService avTransService = renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService == null) {
            throw new Exception("Get Media Position Failed!");
        }
        DlnaAction action = avTransService.getAction("GetPositionInfo");

        if (action == null) {
            throw new Exception("Get Media Position Failed!");
        }

        action.setArgument("InstanceID", "0");

        boolean result = action.invoke();

        if (false == result) {
            throw new Exception("Get Media Position Failed!");
        }

        relTime = action.getStringArgument("RelTime");
        // The comparison ignores case, and the AbsTime value is used exactly as returned.
        if (relTime.equalsIgnoreCase("NOT_IMPLEMENTED")) {
            relTime = action.getStringArgument("AbsTime");
        }

        trackDuration = action.getStringArgument("TrackDuration");
        trackUri = action.getStringArgument("TrackURI");

        // TrackMetaData.
        String trackMetaData = action.getStringArgument("TrackMetaData");
        // This local shadows the field; only assignments through this.trackMetaData change the
        // stored value.
        if (trackMetaData == null || trackMetaData.length() <= 0
                || trackMetaData.equalsIgnoreCase("NOT_IMPLEMENTED")) {
            this.trackMetaData = "";
        } else {
            XmlParser parser = XmlParserFactory.createParser();
            // For devices whose name contains the marker string, "&" is escaped before parsing,
            // mirroring the unescaped metadata sent to them in setAVTransportMedia.
            if (renderer.getDeviceName().contains("DaPingMu")) {
                trackMetaData = trackMetaData.replaceAll("&", "&amp;");
            }
            XmlElement elem;
            try {
                // Only the first item child's title is kept. If there is no item element, the
                // field keeps its previous value, while a parse error resets it to "".
                elem = parser.parse(trackMetaData).getChild("item");
                if (elem != null) {
                    DidlItem item = new DidlItem();
                    item.parse(elem);
                    this.trackMetaData = item.getTitle();
                }
            } catch (XmlParseException e) {
                ErrorLogger.log(e);
                this.trackMetaData = "";
            }
        }

        return relTime;
    }

    /**
     * Throws a plain Exception on any missing piece or failed invoke, and never notifies the
     * listener. It returns the renderer's CurrentTransportState string as given, such as the
     * AVTransport values PLAYING or STOPPED.
     */
    public String getTransportState(DlnaDevice renderer) throws Exception {
        if (renderer == null) {
            throw new Exception("Get Render State Failed!");
        }

        DlnaService avTransService = renderer.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService == null) {
            throw new Exception("Get Render State Failed!");
        }

        DlnaAction action = avTransService.getAction("GetTransportInfo");
        if (action == null) {
            throw new Exception("Get Render State Failed!");
        }

        action.setArgument("InstanceID", "0");

        boolean result = action.invoke();

        if (false == result) {
            throw new Exception("Get Render State Failed!");

        }

        return action.getStringArgument("CurrentTransportState");
    }

    /**
     * Value from the last successful getPositionInfo; it is not refreshed here.
     */
    public String getTrackUri() {
        return trackUri;
    }

    /**
     * Value from the last successful getPositionInfo, unconverted.
     */
    public String getTrackDuration() {
        return trackDuration;
    }

    /**
     * Title from the last successful getPositionInfo, or "".
     */
    public String getTrackMetaData() {
        return trackMetaData;
    }

    /**
     * Calls GetProtocolInfo, stores the Sink list in the field and returns it. Later
     * setAVTransportUri calls then build metadata only for MIME types that appear in it. Failures
     * throw as in getVolume, and a failed call leaves the stored sink unchanged.
     */
    public String getProtocolInfo(DlnaDevice renderer) throws Exception {
        if (renderer == null) {
            throw new NullPointerException("Get Protocol Supported Failed!");
        }
        DlnaService connectionMgr =
                renderer.getService("urn:schemas-upnp-org:service:ConnectionManager:1");
        if (connectionMgr == null) {
            throw new NullPointerException("Get Protocol Supported Failed!");
        }
        DlnaAction action = connectionMgr.getAction("GetProtocolInfo");

        if (action == null) {
            throw new NullPointerException("Get Protocol Supported Failed!");
        }

        boolean result = action.invoke();
        if (false == result) {
            DlnaError error = action.getError();
            System.err.println("DLNA MediaController:: " + action.getName() + error.getErrorCode()
                    + " " + error.getErrorMessage());
            if (null != errorListener) {
                errorListener.OnError(error.getErrorCode(), error.getErrorMessage());
            }
            throw new DLNAException("Action Failed");
        }

        sink = action.getStringArgument("Sink");
        return sink;
    }

    /**
     * Renderers must have AVTransport and servers must have ContentDirectory, with the final
     * decision made by the base class's checkService. Any other device type returns false.
     */
    @Override
    public boolean hasRequiredService(DlnaDevice dev) {
        boolean result = false;

        if (dev != null) {

            if (dev.getDeviceType().equals("urn:schemas-upnp-org:device:MediaRenderer:1")) {
                DlnaService service = dev.getService("urn:schemas-upnp-org:service:AVTransport:1");
                if (service != null) {
                    result = super.checkService(service);
                }

            } else if (dev.getDeviceType().equals("urn:schemas-upnp-org:device:MediaServer:1")) {

                DlnaService service = dev.getService("urn:schemas-upnp-org:service:ContentDirectory:1");
                if (service != null) {
                    result = super.checkService(service);
                }

            }
        }

        return result;

    }

    /**
     * Despite the parameter name, this queries ContentDirectory, so the device passed has to be a
     * media server. It throws a plain Exception on any missing piece or failed invoke, without
     * notifying the listener, and returns the Id argument as text.
     */
    public String getSystemUpdateId(DlnaDevice renderer) throws Exception {
        if (renderer == null) {
            throw new Exception("Get System Update Id Failed!");
        }

        DlnaService contentDirService =
                renderer.getService("urn:schemas-upnp-org:service:ContentDirectory:1");
        if (contentDirService == null) {
            throw new Exception("Get System Update Id Failed!");
        }

        DlnaAction action = contentDirService.getAction("GetSystemUpdateID");
        if (action == null) {
            throw new Exception("Get System Update Id Failed!");
        }

        boolean result = action.invoke();

        if (false == result) {
            throw new Exception("Get System Update Id Failed!");
        }

        return action.getStringArgument("Id");
    }
}
