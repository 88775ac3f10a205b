/*
 * Keeps the logged-in person and per-session caches of permitted nodes and pages in the HTTP
 * session under the "person", "personAllNodeMap" and "personAllPageMap" attributes. The add
 * methods merge entries into those maps, creating them on first use; the get methods look an id up
 * there, together with the person's own collections.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.entity.myqdp.system.Node;
import com.dranenex.myqdp.entity.myqdp.system.Page;
import com.dranenex.myqdp.entity.orga.Person;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

public class SessionUtils {

    public static final Person getPerson(HttpSession session) {
        return (Person) session.getAttribute("person");
    }

    public static final void setPerson(HttpSession session, Person person) {
        // A null person is ignored, so this method cannot clear the attribute.
        if (person != null) {
            session.setAttribute("person", person);
        }
    }

    /**
     * 追加session中已经有权限的 节点（Node）
     *
     * @param session
     * @param nodeSet
     */
    @SuppressWarnings("unchecked")
    public static final void addPersonNode(HttpSession session, Set<Node> nodeSet) {
        if (nodeSet == null || nodeSet.isEmpty()) {
            return;
        }

        Map<String, Node> personAllNodeMap = (Map<String, Node>) session.getAttribute("personAllNodeMap");

        if (personAllNodeMap == null) {
            personAllNodeMap = new HashMap<String, Node>();
            // The map is stored before being filled; since the session holds this same object, the
            // puts below are visible there.
            session.setAttribute("personAllNodeMap", personAllNodeMap);
        }

        for (Node node : nodeSet) {
            // Entries are keyed by node id, so a node whose id is already present replaces the
            // older one.
            personAllNodeMap.put(node.getId(), node);
        }
    }

    /**
     * 从session中的 已经拥有权限的节点列表中 根据id获取节点
     *
     * @param session
     * @param nodeId
     * @param person  session中没有节点列表时，在该用户的节点中查找
     * @return
     */
    @SuppressWarnings("unchecked")
    public static final Node getPersonNode(HttpSession session, String nodeId, Person person) {
        if (nodeId == null || "".equals(nodeId = nodeId.trim())) {
            return null;
        }

        //在session中已打开过的节点中查找
        Map<String, Node> personAllNodeMap = (Map<String, Node>) session.getAttribute("personAllNodeMap");
        if (personAllNodeMap == null) {
            //session中没有时在当前用户拥有权限的节点中查找
            Set<Node> nodeSet = person.getNodes();
            for (Node node : nodeSet) {
                if (nodeId.equals(node.getId())) {
                    return node;
                }
            }
            return null;
        }

        return personAllNodeMap.get(nodeId);
    }

    @SuppressWarnings("unchecked")
    public static final void addPersonPage(HttpSession session, Map<String, Page> pageMap) {
        if (session == null || pageMap == null) {
            return;
        }

        Map<String, Page> personAllPageMap = (Map<String, Page>) session.getAttribute("personAllPageMap");

        if (personAllPageMap == null) {
            // On the first call the caller's map itself becomes the session map, so later
            // additions also change that caller's object.
            session.setAttribute("personAllPageMap", pageMap);
        } else {
            personAllPageMap.putAll(pageMap);
        }
    }

    @SuppressWarnings("unchecked")
    public static final Page getPersonPage(HttpSession session, String pageId, Person person) {
        // The person's own pages win over the session map, and person must be non-null here.
        Map<String, Page> pageMap = person.getPages();
        if (pageMap != null) {
            Page page = pageMap.get(pageId);
            if (page != null) {
                return page;
            }
        }
        Map<String, Page> personAllPageMap = (Map<String, Page>) session.getAttribute("personAllPageMap");
        if (personAllPageMap != null) {
            return personAllPageMap.get(pageId);
        }
        return null;
    }

}
